/*
 * Pairs a non-null bet slip with its result, both fixed at construction, plus an optional parent
 * model that setParentModel sets later and that stays null until then.
 */
package com.elveto.pasdk.models;

import androidx.annotation.NonNull;

import com.elveto.pasdk.models.base.BaseBetModel;

/**
 * Holds a placed bet together with its result.
 */
public class BetModelPlaced extends BaseBetModel {

    public enum Result {
        UNKNOWN,
        WIN,
        LOSS
    }

    @NonNull
    public final BetSlip bet;

    public final BetModelPlaced.Result result;

    public BetModelPlaced(@NonNull BetSlip bet,
                          BetModelPlaced.Result result) {
        this.bet = bet;
        this.result = result;
    }

    public BaseBetModel parentModel;

    public void setParentModel(BaseBetModel parentModel) {
        this.parentModel = parentModel;
    }
}
