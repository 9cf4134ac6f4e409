package h2h.telenor.toolkit.map;

import java.util.ArrayList;

import unnamed.IntPair;

/**
 * One path of raw/points: the points from location1 (first point) to location2 (last point) on
 * one floor ("ground", "first" or "second").
 */
public class PointsModel {
    public String location1;
    public String location2;
    public String floor;
    public ArrayList<IntPair> points;

    public String getLocation1() {
        return location1;
    }

    public void setLocation1(String location1) {
        this.location1 = location1;
    }

    public String getLocation2() {
        return location2;
    }

    public void setLocation2(String location2) {
        this.location2 = location2;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public ArrayList<IntPair> getPoints() {
        return points;
    }

    public void setPoints(ArrayList<IntPair> points) {
        this.points = points;
    }
}
