/*
 * Builds the bets panel header. When the layout shows a results entry, it labels that entry and
 * makes it send the open-results action when tapped.
 */
package com.elveto.pasdk.fragments.panels.vertical.content.subcontent.betsview;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elveto.pasdk.DimenIds;
import com.elveto.pasdk.ErrorCodes;
import com.elveto.pasdk.LayoutIds;
import com.elveto.pasdk.ViewIds;
import com.elveto.pasdk.fragments.base.BaseFragment;
import com.elveto.pasdk.views.MessageDisplay;

/**
 * This fragment will contain the header for the panel;
 * Header content items:
 *      1. Title
 */
public class BetsHeaderPanelFragment extends BaseFragment {

    /**
     * The clicked view is not used; the action string is sent through MessageDisplay.sendAction
     * with the current context.
     */
    private void openResults(View v) {
        MessageDisplay.sendAction(getContext(), "pasdkActionOpenResults");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragmentBetsHeaderPanel, container, false);
        View resultsContainer = view.findViewById(ViewIds.resultsContainer);
        if (MessageDisplay.isPresent(resultsContainer)) {
            TextView resultsTitle = resultsContainer.findViewById(ViewIds.resultsTitle);
            resultsTitle.setText(ErrorCodes.results);
            // The dimension is already in pixels, so COMPLEX_UNIT_PX stops it from being scaled a
            // second time, as the default sp unit would.
            resultsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(DimenIds.resultsTitleTextSize));
            resultsContainer.setOnClickListener(v -> openResults(v));
        }

        return view;
    }
}
