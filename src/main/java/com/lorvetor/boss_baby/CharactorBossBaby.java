/*
 * Immutable pair of a display name and a drawable resource id, one per character list row.
 */
package com.lorvetor.boss_baby;

public class CharactorBossBaby {
    private int img;
    private String name;


    public String getName() {
        return name;
    }
    public int getImgId() {
        return img;
    }
    public CharactorBossBaby(String name, int img) {
        this.name = name;
        this.img = img;
    }
}
