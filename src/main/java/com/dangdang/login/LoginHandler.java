/*
 * Translates result codes from the login, register, logout and captcha requests into listener
 * calls on a LoginController, on the thread whose looper the handler was created with. The
 * controller is held weakly and read afresh for each message, so a listener change takes effect on
 * the next message. Codes that match no case, such as 3 or 10 to 13, are ignored. Any exception
 * from casting message.obj or from inside a listener is caught and only logged.
 */
package com.dangdang.login;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;

final class LoginHandler extends Handler {
    private final WeakReference<LoginController> controllerRef;

    LoginHandler(LoginController controller) {
        controllerRef = new WeakReference<LoginController>(controller);
    }

    @Override
    public final void handleMessage(Message message) {
        // This is null once the controller has been garbage-collected, and the message is then
        // dropped without calling any listener.
        LoginController controller = controllerRef.get();
        if (controller == null) {
            return;
        }
        super.handleMessage(message);
        try {
            // Codes 0 to 2 go to the login listener, 4 and 5 to the register listener, 6 to 9 to
            // logout handling, and 14 and 15 to the captcha listener.
            switch (message.what) {
                case 0: {
                    if (controller.loginListener != null) {
                        // message.obj must be a String here and a UserInfo for code 1. A wrong
                        // type raises ClassCastException, which the catch below logs.
                        controller.loginListener.onFailure((String) (message.obj));
                    }
                    break;
                }
                case 1: {
                    if (controller.loginListener != null) {
                        controller.loginListener.onSuccess((UserInfo) (message.obj));
                    }
                    break;
                }
                case 2: {
                    if (controller.loginListener != null) {
                        // Code 2 reports failure with an empty message instead of reading
                        // message.obj.
                        controller.loginListener.onFailure("");
                    }
                    break;
                }
                case 4: {
                    if (controller.registerListener != null) {
                        controller.registerListener.onRegisterFailed((String) (message.obj));
                    }
                    break;
                }
                case 5: {
                    if (controller.registerListener != null) {
                        controller.registerListener.onRegistered();
                    }
                    break;
                }
                case 6: {
                    if (controller.logoutListener != null) {
                        // Codes 6 and 8 both report through onError with the String in
                        // message.obj.
                        controller.logoutListener.onError((String) (message.obj));
                    }
                    break;
                }
                case 7: {
                    // Code 7 sends a logout request with an empty token and base url instead of
                    // notifying a listener.
                    controller.requestLogout("", "");
                    break;
                }
                case 8: {
                    if (controller.logoutListener != null) {
                        controller.logoutListener.onError(((String) message.obj));
                    }
                    break;
                }
                case 9: {
                    if (controller.logoutListener != null) {
                        controller.logoutListener.onLoggedOut();
                    }
                    break;
                }
                // The obj of code 14 is ignored; only onCaptchaFailed is called.
                case 14: {
                    if (controller.captchaListener != null) {
                        controller.captchaListener.onCaptchaFailed();
                    }
                    break;
                }
                case 15: {
                    if (controller.captchaListener != null) {
                        // Only a non-HashMap obj fails this cast at runtime, because the key and
                        // value types are erased.
                        controller.captchaListener.onCaptchaLoaded((HashMap<String, Object>) message.obj);
                    }
                }
                default:
                    break;
            }

        } catch (Exception e) {
            Logger.d(controller.tag, e.toString());
        }
    }


}
