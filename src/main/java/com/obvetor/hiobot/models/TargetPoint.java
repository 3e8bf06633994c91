package com.obvetor.hiobot.models;

/**
 * A named point of the robot's map: its position (x, y) and heading theta, as the robot reports
 * them.
 */
public class TargetPoint {

    private String name;
    private float x;
    private float y;
    private float theta;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getTheta() {
        return theta;
    }

    public void setTheta(float theta) {
        this.theta = theta;
    }
}
