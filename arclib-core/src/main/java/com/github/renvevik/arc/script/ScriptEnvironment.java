/*
 * Hosts one long-lived Rhino environment: a top-level scope holding Java class bindings, print and
 * the bundled base.js and global.js, and a user scope layered over it. Every entry into script
 * code holds one reentrant lock. The public context entry points fail fast or return a fallback
 * when another thread holds that lock, while top-level calls Rhino makes itself, such as Java
 * invoking a script function, wait for it. A thread-local flag marks calls started through those
 * entry points, whose failures are rethrown; failures of other top calls go to the optional
 * callback error handler.
 */
package com.github.renvevik.arc.script;

import arc.Core;
import arc.Events;
import arc.util.Log;

import com.github.renvevik.arc.Trigger;
import com.github.renvevik.arc.event.FileDroppedEvent;
import com.github.renvevik.arc.event.GameEvent;
import com.github.renvevik.arc.event.ResizeEvent;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Objects;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Consumer;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextAction;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.ImporterTopLevel;
import org.mozilla.javascript.NativeJavaClass;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

/**
 * One shared Mozilla Rhino global together with Arc's scripting bindings.
 * Rhino's {@link Context} is entered for the lifetime of a single
 * {@code evaluate} or {@code execute} call; the global scope itself is
 * long-lived and shared between calls.
 */
public class ScriptEnvironment {
    /**
     * Shared by the entry points and the factory's doTopCall overrides; because it is reentrant,
     * the same thread can evaluate scripts inside an action it already runs.
     */
    protected final ReentrantLock lock = new ReentrantLock();
    protected final ContextFactory factory;
    protected final ScriptableObject topScope;
    protected final ScriptableObject scope;
    private final Consumer<String> output;
    /**
     * Set only while this thread is inside callManaged; handleTopCallFailure reads it to choose
     * between rethrowing and reporting.
     */
    private final ThreadLocal<Boolean> managedCall = new ThreadLocal<>();
    /**
     * Installed by withContext(action, observer) and run after the overridable hook each time the
     * instruction threshold is reached.
     */
    private final ThreadLocal<Runnable> instructionObserver = new ThreadLocal<>();
    private volatile Consumer<Throwable> callbackErrorHandler;

    public ScriptEnvironment() {
        this(Log::info);
    }

    public ScriptEnvironment(Consumer<String> output) {
        this.output = Objects.requireNonNull(output, "output");
        factory = new ContextFactory() {
            @Override
            protected Context makeContext() {
                Context context = super.makeContext();
                // Instruction observation relies on interpreted mode; with a threshold of 10,000
                // the observer hooks fire roughly once per 10,000 interpreted instructions.
                context.setInterpretedMode(true);
                context.setLanguageVersion(Context.VERSION_ECMASCRIPT);
                context.setInstructionObserverThreshold(10_000);
                context.setApplicationClassLoader(ScriptEnvironment.this.getClass().getClassLoader());
                return context;
            }

            @Override
            protected void observeInstructionCount(Context context, int instructionCount) {
                ScriptEnvironment.this.observeInstructionCount(context, instructionCount);
                Runnable observer = instructionObserver.get();
                if (observer != null) {
                    observer.run();
                }
            }

            // Rhino routes each outermost function call through here, so a callback from another
            // thread waits for the running script instead of using the scope concurrently;
            // failures are handled while the lock is still held.
            @Override
            protected Object doTopCall(Callable callable, Context context, Scriptable scope, Scriptable thisObj, Object[] args) {
                lock.lock();
                try {
                    return super.doTopCall(callable, context, scope, thisObj, args);
                } catch (RuntimeException | Error failure) {
                    return handleTopCallFailure(failure);
                } finally {
                    lock.unlock();
                }
            }

            @Override
            protected Object doTopCall(Script script, Context context, Scriptable scope, Scriptable thisObj) {
                lock.lock();
                try {
                    return super.doTopCall(script, context, scope, thisObj);
                } catch (RuntimeException | Error failure) {
                    return handleTopCallFailure(failure);
                } finally {
                    lock.unlock();
                }
            }
        };

        // The ImporterTopLevel constructor taking a Context serves as the action, creating the
        // standard objects plus importClass and importPackage.
        topScope = factory.call(ImporterTopLevel::new);
        scope = new ScriptableObject() {
            @Override
            public String getClassName() {
                return "ArcScriptScope";
            }

            @Override
            public void put(String name, Scriptable start, Object value) {
                // The public `$$scope` binding follows Rhino scopes without letting an alias recursively grow.
                if (name.equals("$$scope")) {
                    // Self-assignment is ignored, since it would make the scope its own parent.
                    if (value == this) {
                        return;
                    }
                    if (value == null || value == Undefined.instance) {
                        setParentScope(topScope);
                    } else if (value instanceof Scriptable alias) {
                        // A repeated link means the alias chain is already cyclic. Example: alias
                        // A whose parent is this scope S: the walk sees A's parent is S,
                        // reattaches A to topScope, then S's parent becomes A, giving S, A,
                        // topScope instead of the loop S, A, S.
                        Set<Scriptable> visited = Collections.newSetFromMap(new IdentityHashMap<>());
                        for (Scriptable parent = alias; parent != null; parent = parent.getParentScope()) {
                            if (!visited.add(parent)) {
                                throw Context.reportRuntimeError("Cyclic $$scope");
                            }
                            if (parent.getParentScope() == this) {
                                // Detach this scope from the top of the previous
                                // chain before linking it under the new alias.
                                parent.setParentScope(topScope);
                                break;
                            }
                        }
                        setParentScope(alias);
                    } else {
                        throw Context.reportRuntimeError("$$scope must be a script scope or null");
                    }
                    // The value is stored too, so reading $$scope returns the current parent or
                    // null.
                    super.put(name, start, value);
                    return;
                }
                super.put(name, start, value);
            }
        };
        // Parent and prototype both start at topScope, so names missing from scope resolve to
        // topScope bindings.
        scope.setParentScope(topScope);

        scope.setPrototype(topScope);
        // As an own property of scope, $$scope assignments land on this object and reach the put
        // override above.
        scope.defineProperty("$$scope", (Object) null, ScriptableObject.EMPTY);

        // Bindings go on topScope, so they stay visible through scope's prototype even after
        // $$scope changes its parent.
        withContext(context -> {
            putProperty(topScope, "Core", Core.class);
            putProperty(topScope, "Events", Events.class);
            putProperty(topScope, "Trigger", Trigger.class);
            putProperty(topScope, "GameEvent", GameEvent.class);
            putProperty(topScope, "ResizeEvent", ResizeEvent.class);
            putProperty(topScope, "FileDroppedEvent", FileDroppedEvent.class);
            putProperty(topScope, "Log", Log.class);
            ScriptableObject.putProperty(topScope, "$p", ScriptableObject.getProperty(topScope, "Packages"));
            ScriptableObject.putProperty(topScope, "modName", "arclib");
            ScriptableObject.putProperty(topScope, "scriptName", "console.js");
            // Each argument is converted with JavaScript string rules and joined by single spaces;
            // print(1, "a") sends "1 a" to the output consumer and returns undefined.
            ScriptableObject.putProperty(topScope, "print", new BaseFunction(topScope, ScriptableObject.getFunctionPrototype(topScope)) {
                @Override
                public Object call(Context context, Scriptable callScope, Scriptable thisObj, Object[] args) {
                    StringJoiner text = new StringJoiner(" ");
                    for (Object arg : args) {
                        text.add(Context.toString(arg));
                    }
                    ScriptEnvironment.this.output.accept(text.toString());
                    return Undefined.instance;
                }
            });
            // base.js is evaluated before global.js, both in topScope.
            evaluateResource(context, "base.js");
            evaluateResource(context, "global.js");
            return null;
        });
    }

    /** Runs each time the interpreter reaches its configured instruction-count threshold. */
    protected void observeInstructionCount(Context context, int instructionCount) {
    }

    /**
     * If the failing top call was not started through withContext or tryWithContext on this thread
     * and a handler is set, the failure is reported and the call yields null; otherwise the
     * original exception or error is rethrown unchanged.
     */
    protected Object handleTopCallFailure(Throwable failure) {
        Consumer<Throwable> handler = callbackErrorHandler;
        if (managedCall.get() == null && handler != null) {
            handler.accept(failure);
            return null;
        }
        if (failure instanceof RuntimeException runtime) {
            throw runtime;
        }
        throw (Error) failure;
    }

    public void setCallbackErrorHandler(Consumer<Throwable> handler) {
        callbackErrorHandler = handler;
    }

    /**
     * Classes become NativeJavaClass objects, exposing static members and constructors; other
     * values go through Rhino's javaToJS with scope as their scope.
     */
    protected Object wrap(Context context, Object value) {
        return value instanceof Class<?> type ? new NativeJavaClass(scope, type) : Context.javaToJS(value, scope);
    }

    /**
     * Strips wrapper layers repeatedly, so a NativeJavaClass comes back as its Class and a wrapped
     * object as the raw Java object.
     */
    protected Object unwrap(Object value) {
        while (value instanceof Wrapper wrapper) {
            value = wrapper.unwrap();
        }
        return value;
    }

    public ScriptableObject scope() {
        return scope;
    }

    /**
     * True only when another thread holds the lock; false when it is free or held by the caller.
     */
    public boolean busy() {
        return lock.isLocked() && !lock.isHeldByCurrentThread();
    }

    /**
     * Assigning "$$scope" this way also passes through the scope's put override.
     */
    public void put(String name, Object value) {
        Objects.requireNonNull(name, "name");
        withContext(context -> {
            ScriptableObject.putProperty(scope, name, wrap(context, value));
            return null;
        });
    }

    /**
     * Lookup follows scope's prototype chain, so get("Log") finds the topScope binding and yields
     * the Log class after unwrapping.
     */
    public Object get(String name) {
        Objects.requireNonNull(name, "name");
        return withContext(context -> unwrap(ScriptableObject.getProperty(scope, name)));
    }

    public Object evaluate(String source, String name) {
        Objects.requireNonNull(source, "source");
        Objects.requireNonNull(name, "name");
        return withContext(context -> unwrap(context.evaluateString(scope, source, name, 1, null)));
    }

    public CompiledScript compile(String source, String name) {
        return compile(source, name, false);
    }

    public CompiledScript compileStrict(String source, String name) {
        return compile(source, name, true);
    }

    private CompiledScript compile(String source, String name, boolean strict) {
        Objects.requireNonNull(source, "source");
        Objects.requireNonNull(name, "name");
        return withContext(context -> new CompiledScript(source, name, context.compileString(strict ? "\"use strict\";\n" + source : source, name, strict ? 0 : 1, null)));
    }

    /**
     * Each run records scriptName, uses scope as both scope and this, and keeps the still-wrapped
     * result as $0 for later scripts; the caller gets the unwrapped value.
     */
    public Object execute(CompiledScript script) {
        Objects.requireNonNull(script, "script");
        return withContext(context -> {
            ScriptableObject.putProperty(scope, "scriptName", script.name());
            Object result = script.script().exec(context, scope, scope);
            ScriptableObject.putProperty(scope, "$0", result);
            return unwrap(result);
        });
    }

    /**
     * tryLock, not lock: another thread gets IllegalStateException at once, while the thread
     * already holding the lock may nest calls.
     */
    public final <T> T withContext(ContextAction<T> action) {
        if (!lock.tryLock()) {
            throw new IllegalStateException("The shared JavaScript scope is executing another script");
        }
        try {
            return callManaged(action);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Runs the action without blocking; returns {@code fallback} when the shared scope is busy.
     */
    public final <T> T tryWithContext(ContextAction<T> action, T fallback) {
        if (!lock.tryLock()) {
            return fallback;
        }
        try {
            return callManaged(action);
        } finally {
            lock.unlock();
        }
    }

    /**
     * The observer applies only to this thread and this action; restoring the previous one keeps
     * an outer observer in place after a nested call. An exception it throws propagates out of the
     * running script.
     */
    public final <T> T withContext(ContextAction<T> action, Runnable observer) {
        Objects.requireNonNull(observer, "observer");
        return withContext(context -> {
            Runnable previous = instructionObserver.get();
            instructionObserver.set(observer);
            try {
                return action.run(context);
            } finally {
                if (previous == null) {
                    instructionObserver.remove();
                } else {
                    instructionObserver.set(previous);
                }
            }
        });
    }

    /**
     * Restoring the earlier value instead of always removing it keeps an outer managed call marked
     * after a nested one returns.
     */
    private <T> T callManaged(ContextAction<T> action) {
        Boolean previous = managedCall.get();
        managedCall.set(Boolean.TRUE);
        try {
            return factory.call(action);
        } finally {
            if (previous == null) {
                managedCall.remove();
            } else {
                managedCall.set(previous);
            }
        }
    }

    private void putProperty(ScriptableObject target, String name, Object value) {
        // Java classes are published as NativeJavaClass bindings.
        ScriptableObject.putProperty(target, name, value instanceof Class<?> type
                ? new NativeJavaClass(target, type)
                : value);
    }

    /**
     * Resources are read from the classpath beside this class as UTF-8; a missing one surfaces as
     * an UncheckedIOException, failing construction.
     */
    private void evaluateResource(Context context, String name) {
        String path = "/com/github/renvevik/arc/script/" + name;
        try (InputStream stream = ScriptEnvironment.class.getResourceAsStream(path)) {
            if (stream == null) {
                throw new FileNotFoundException(path);
            }
            String source = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
            context.evaluateString(topScope, source, name, 1, null);
        } catch (IOException exception) {
            throw new UncheckedIOException("Cannot load Arc script environment resource " + path, exception);
        }
    }

    /**
     * execute publishes the stored name as scriptName.
     */
    public record CompiledScript(String source, String name, Script script) {}
}
