package com.weldavel.oceanconcentration;

/**
 * Survival mode menu: ChallengeMenu's screen with survival_screen's own texts, score list 0 and
 * game type 1.
 */
public class SurvivalMenu extends ChallengeMenu {
    public SurvivalMenu() {
        this.scoreList = 0;
        this.gameType = 1;
    }

    @Override
    protected void relabel() {
        // the layout's texts are survival's already
    }
}
