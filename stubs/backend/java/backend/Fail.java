// Part of the backend stand-in (stubs/backend).
package backend;

/** Thrown by a handler: the reply becomes {"resultcode":code,"resultdesc":desc} (plus "result" when one is given). */
public class Fail extends Exception {

    public final String code;
    public final String desc;
    public final Object result;

    public Fail(String code, String desc) {
        this(code, desc, null);
    }

    public Fail(String code, String desc, Object result) {
        super(desc);
        this.code = code;
        this.desc = desc;
        this.result = result;
    }
}
