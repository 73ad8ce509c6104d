// Stand-in for the Tencent QQ SDK (com.tencent.tauth, not served by any registry): the answer
// to a QQ sign-in or share request.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
