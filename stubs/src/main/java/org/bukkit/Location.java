// Stand-in for the Bukkit API (no registry serves it): a point in a world.
package org.bukkit;

import java.util.Objects;

public class Location {
    private final World world;
    private final double x, y, z;

    public Location(World world, double x, double y, double z){
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX(){
        return x;
    }

    public double getY(){
        return y;
    }

    public double getZ(){
        return z;
    }

    @Override
    public boolean equals(Object o){
        if(!(o instanceof Location)){
            return false;
        }
        Location l = (Location) o;
        // Compares world and coordinates only; Bukkit's Location also compares yaw and pitch.
        return Objects.equals(world, l.world) && x == l.x && y == l.y && z == l.z;
    }

    @Override
    public int hashCode(){
        return Objects.hash(world, x, y, z);
    }
}
