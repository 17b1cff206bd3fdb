/*
 * Starts the application on first launch by loading the stored user, refreshing the shared menu
 * and showing a splash screen through the controller.
 */
package com.zenbetra;

import dalnerel.controller.IMainMIDlet;

import unnamed.MenuManager;
import unnamed.RecordStorage;
import unnamed.SplashScreen;

public class Xoso extends IMainMIDlet {

    public final void startGame() {

        RecordStorage.getInstance().loadUser();
        MenuManager.instance.refresh();

        controller.show(new SplashScreen());
    }
}
