package cn.com.obdarix.tx.factory.main;

import java.io.Serializable;
import java.util.List;

/**
 * The learner's score: totalScore earned of fullScore, broken down in scores.
 */
public class LearnStatisticsBean implements Serializable {
    private int fullScore;
    private float totalScore;
    private List<Scores> scores;

    public int getFullScore() {
        return fullScore;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public List<Scores> getScores() {
        return scores;
    }
}
