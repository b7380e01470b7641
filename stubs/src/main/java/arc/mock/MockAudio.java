// Stand-in for Arc's MockAudio: audio that plays nothing.
package arc.mock;

public class MockAudio{
}
