// Stand-in for the QQ SDK's UiError: the error a listener is given.
package com.tencent.tauth;

public class UiError {
}
