package com.pelmevio.iveneration.models;

/**
 * One tile of the hamburger menu: its title, icon drawable name, the activity it opens and
 * whether that activity needs a logged-in user.
 */
public class HamburgerMenuIcon {
    private String title;
    private String iconFilename;
    private String viewController;
    private Boolean needLogin;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconFilename() {
        return iconFilename;
    }

    public void setIconFilename(String iconFilename) {
        this.iconFilename = iconFilename;
    }

    public String getViewController() {
        return viewController;
    }

    public void setViewController(String viewController) {
        this.viewController = viewController;
    }

    public Boolean getNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(Boolean needLogin) {
        this.needLogin = needLogin;
    }
}
