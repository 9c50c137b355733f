// Stand-in for the QQ SDK's IUiListener, under the name the code calls: a(Object) done, a(d) failed, a() cancelled.
package com.tencent.tauth;

public interface b_2 {

    void a(Object response);

    void a(d error);

    void a();
}
