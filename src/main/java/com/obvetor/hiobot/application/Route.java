/*
 * A named route that holds a list of points, each point itself a list of floats, plus a static
 * helper that builds an independent copy of a route.
 */
package com.obvetor.hiobot.application;

import java.util.ArrayList;
import java.util.List;

public class Route extends BaseItem {
    public List<List<Float>> pointList;

    public Route() {
    }

    public Route(String name) {
        this.name = name;
    }

    public Route(String name, List<List<Float>> pointList) {
        super(name);
        this.pointList = pointList;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Copies the name and rebuilds every point, keeping only its first two values, so edits to the
     * copy leave the source untouched. A point with fewer than two values throws, and a null name
     * or null point list fails as well.
     */
    public static Route clone(Route resource) {
        Route target = new Route();
        target.name = new String(resource.name);
        target.pointList = new ArrayList<>();
        for(List<Float> coord : resource.pointList) {
            List<Float> copy = new ArrayList<>();
            copy.add(coord.get(0));
            copy.add(coord.get(1));
            target.pointList.add(copy);
        }
        return target;
    }

}
