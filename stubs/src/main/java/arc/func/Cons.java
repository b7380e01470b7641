// Stand-in for Arc's Cons: a consumer.
package arc.func;

public interface Cons<T>{
    void get(T t);
}
