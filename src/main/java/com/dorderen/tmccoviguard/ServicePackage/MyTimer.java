package com.dorderen.tmccoviguard.ServicePackage;

import java.util.Timer;
import java.util.TimerTask;

public class MyTimer extends TimerTask {

    Timer timer;
    int count=0;

    public MyTimer(Timer timer) {
        this.timer = timer;
    }

    public MyTimer() {
    }

    public void toDo() {


    }

    public void run() {

        toDo();

        if ( count > 10 ) {
            timer.cancel();
        }

    }

}
