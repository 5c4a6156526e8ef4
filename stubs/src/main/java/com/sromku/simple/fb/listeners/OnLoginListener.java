// Stand-in for sromku simple-fb (com.sromku:simple-fb), which no served repository has; only the
// members the app names.
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.Permission;

import java.util.List;

public interface OnLoginListener {
    void onLogin(String accessToken, List<Permission> acceptedPermissions, List<Permission> declinedPermissions);

    void onCancel();

    void onException(Throwable throwable);

    void onFail(String reason);
}
