// Stand-in for the chat SDK (not served): the chat start page's parameters (a: title, g: URL).
package cn.xiaoneng.e;

public class j {
    public String a;
    public String g;
}
