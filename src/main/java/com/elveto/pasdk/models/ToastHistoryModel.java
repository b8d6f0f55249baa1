/*
 * Counts how often toasts were shown, clicked and dismissed, and records which markets were
 * placed, separately for plays and for other interactions. Each record method picks one of the two
 * TypedToastHistoryModel buckets by interaction type and marks the model dirty. A holder can
 * therefore check isDirty, persist the model, then call clearDirty. The class is Serializable, but
 * the dirty flag is transient, so it reads back as false after deserialization.
 */
package com.elveto.pasdk.models;

import androidx.annotation.NonNull;

import com.elveto.pasdk.stores.ConstantsStore;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ToastHistoryModel implements Serializable {
    /**
     * Fixed so that serialized histories keep loading after compatible class changes.
     */
    private static final long serialVersionUID = -2117051901944497541L;
    public TypedToastHistoryModel defaultHistory = new TypedToastHistoryModel();
    public TypedToastHistoryModel playHistory = new TypedToastHistoryModel();
    public transient boolean dirty = false;
    public long modelId;
    /**
     * Set only by the id constructor; the no-arg constructor leaves it at 0, which isStale treats
     * as stale.
     */
    public long lastUpdated;

    public ToastHistoryModel() {
    }

    public ToastHistoryModel(long j) {
        this.modelId = j;
        this.lastUpdated = new Date().getTime();
    }

    public void incrementShown(BetEvent betEvent) {
        TypedToastHistoryModel selectHistory = selectHistory(betEvent);
        if (selectHistory != null) {
            selectHistory.incrementShown();
            markDirty();
        }
    }

    /**
     * Clicks are routed by BetModel.isPlay, while the other record methods use the BetEvent's
     * interaction type.
     */
    public void incrementClicked(BetModel betModel) {
        TypedToastHistoryModel selectHistoryFor = selectHistoryFor(betModel);
        if (selectHistoryFor != null) {
            selectHistoryFor.incrementClicked();
            markDirty();
        }
    }

    public void recordPlaced(BetEvent betEvent) {
        TypedToastHistoryModel selectHistory = selectHistory(betEvent);
        if (selectHistory != null) {
            selectHistory.addMarketId(betEvent.getMarketId());
            markDirty();
            // A placement also counts as a dismissal, so dismissedCount grows both on placement
            // and on a plain dismiss.
            incrementDismissed(betEvent);
        }
    }

    public void incrementDismissed(BetEvent betEvent) {
        TypedToastHistoryModel selectHistory = selectHistory(betEvent);
        if (selectHistory != null) {
            selectHistory.incrementDismissed();
            markDirty();
        }
    }

    public final TypedToastHistoryModel selectHistoryFor(BetModel betModel) {
        if (betModel.isPlay()) {
            return this.playHistory;
        }
        return this.defaultHistory;
    }

    public final TypedToastHistoryModel selectHistory(BetEvent betEvent) {
        if (betEvent.isInteractionType(ConstantsStore.InteractionType.play)) {
            return this.playHistory;
        }
        return this.defaultHistory;
    }

    @NonNull
    public TypedToastHistoryModel getDefaultHistory() {
        return this.defaultHistory;
    }

    @NonNull
    public TypedToastHistoryModel getPlayHistory() {
        return this.playHistory;
    }

    public long getId() {
        return this.modelId;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    // Stale when never updated or older than one day
    public boolean isStale() {
        // Because of Math.abs, a lastUpdated a day or more in the future is stale too; a
        // difference of exactly 86400000 ms counts as stale.
        return this.lastUpdated <= 0 || Math.abs(new Date().getTime() - this.lastUpdated) >= 86400000L;
    }

    public final void markDirty() {
        this.dirty = true;
    }

    public void clearDirty() {
        this.dirty = false;
    }

    /**
     * Per-type counters that start at zero and have no synchronization.
     */
    public static class TypedToastHistoryModel implements Serializable {
        private static final long serialVersionUID = 6238604838365198337L;
        public long shownCount = 0;
        public long clickedCount = 0;
        /**
         * A list, so placing the same market twice stores its id twice.
         */
        public List<BigInteger> marketIds = new ArrayList();
        public long dismissedCount = 0;

        public void incrementShown() {
            this.shownCount++;
        }

        public void incrementClicked() {
            this.clickedCount++;
        }

        public void addMarketId(BigInteger bigInteger) {
            this.marketIds.add(bigInteger);
        }

        public void incrementDismissed() {
            this.dismissedCount++;
        }

        public long getShownCount() {
            return this.shownCount;
        }

        public long getClickedCount() {
            return this.clickedCount;
        }

        public List<BigInteger> getMarketIds() {
            return this.marketIds;
        }

        public long getDismissedCount() {
            return this.dismissedCount;
        }
    }
}
