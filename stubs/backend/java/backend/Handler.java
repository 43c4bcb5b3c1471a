// Part of the backend stand-in (stubs/backend).
package backend;

/** Answers one modular/method pair; the return value becomes the reply's "result". */
public interface Handler {
    Object handle(Call call) throws Fail;
}
