/*
 * Holds four achievement flags, a step count and four per-mode best scores, and reports whether
 * any of them is set; loadLocal refills the four scores from the "My Preferences" store.
 */
package com.calvovex.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class AccomplishmentsOutbox {
    public boolean  mArcadeAchievement = false,
                    mClassicAchievement = false,
                    mZenAchievement   = false,
                    mHardAchievement = false;
    public int      mBoredSteps        = 0;
    public int      mArcadeScore = -1, mClassicScore = -1, mZenScore =  -1,mHardScore = -1;


    private Preferences highscorePref;

    /**
     * True only if every flag is false, mBoredSteps is 0 and every score is below 0, so a loaded
     * best of 0 already makes it false.
     */
    public boolean isEmpty() {
        return !mArcadeAchievement &&!mClassicAchievement && !mZenAchievement  && !mHardAchievement  &&
                mBoredSteps ==0 && mArcadeScore<0 && mClassicScore <0 &&  mZenScore  < 0 && mHardScore <0;
    }
    public void loadLocal() {
        //load high scores saved to storage
        highscorePref = Gdx.app.getPreferences("My Preferences");
        // A best that was never saved reads as -1, so it stays unset for isEmpty().
        mArcadeScore = highscorePref.getInteger("highScore_Arcade", -1);
        mClassicScore = highscorePref.getInteger("highScore_Classic", -1);
        mZenScore =  highscorePref.getInteger("highScore_Zen", -1);
        mHardScore =  highscorePref.getInteger("highScore_Hard", -1);
    }

}
