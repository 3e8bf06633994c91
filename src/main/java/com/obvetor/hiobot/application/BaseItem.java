package com.obvetor.hiobot.application;

/**
 * Something of the robot's map known by its name, such as a route.
 */
public class BaseItem {
    public String name;

    public BaseItem() {
    }

    public BaseItem(String name) {
        this.name = name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
