package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A user's fan-loyalty standing: the level, the progress towards the next level (percent) and the
 * identifiers of the achievements unlocked so far.
 */
public class FanLoyalty extends Entity {

    private static final long serialVersionUID = -3317426412990372256L;

    @JsonProperty("level")
    private int level;

    /**
     * A primitive percentage; it reads 0 when the key is absent.
     */
    @JsonProperty("progress")
    private int progress;

    /**
     * Null, not an empty list, when the key is absent.
     */
    @JsonProperty("achievements_unlocked")
    private List<String> unlockedAchievements;

    public int getLevel() {
        return level;
    }

    public int getProgress() {
        return progress;
    }

    public List<String> getUnlockedAchievements() {
        return unlockedAchievements;
    }
}
