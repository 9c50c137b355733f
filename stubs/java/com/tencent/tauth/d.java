// Stand-in for the QQ SDK's UiError, under the name the code calls: the error a listener is given.
package com.tencent.tauth;

public class d {
}
