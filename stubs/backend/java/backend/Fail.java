package backend;

/** Thrown by a handler: the reply becomes {"resultcode":code,"resultdesc":desc}. */
public class Fail extends Exception {

    public final String code;
    public final String desc;

    public Fail(String code, String desc) {
        super(desc);
        this.code = code;
        this.desc = desc;
    }
}
