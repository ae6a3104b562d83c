/*
 * Turns a horizontal swipe on a RecyclerView row into one of two callbacks and tracks the row that
 * is still being dragged. onChildDraw records the row and its offset on every frame, onSwiped
 * clears the row, and onDraw reads both. As a result, onDraw paints only while a row is partly
 * swiped to the left, and only when something calls it with the list's canvas.
 */
package br.com.garvolia.layout_b.utils;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

/**
 * Rows swipe sideways. A swipe to the left calls the right action with the row's position, a swipe
 * to the right the left one. onDraw paints the delete action under a row swiped to the left.
 */
public class SwipeController extends ItemTouchHelper.Callback {

    private SwipeControllerActions buttonsActions;
    private Activity activity;
    /**
     * Set to null when the offset is zero or the swipe completes, and onDraw paints nothing then.
     */
    private RecyclerView.ViewHolder currentItemViewHolder;
    private float currentDx;

    public SwipeController(SwipeControllerActions buttonsActions, Activity activity) {
        this.buttonsActions = buttonsActions;
        this.activity = activity;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // The drag flags are zero, so rows are never reordered.
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        currentItemViewHolder = null;
        if (direction == ItemTouchHelper.LEFT) {
            buttonsActions.onRightClicked(viewHolder.getAdapterPosition());
        } else {
            buttonsActions.onLeftClicked(viewHolder.getAdapterPosition());
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        currentItemViewHolder = dX == 0 ? null : viewHolder;
        currentDx = dX;
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    public void onDraw(Canvas c) {
        if (currentItemViewHolder == null || currentDx >= 0) {
            return;
        }
        View itemView = currentItemViewHolder.itemView;
        // currentDx is negative here, so the rectangle covers the strip the row has uncovered: a
        // row ending at 1080 with dx -200 gives left 880 and right 1080.
        RectF button = new RectF(itemView.getRight() + currentDx, itemView.getTop(), itemView.getRight(), itemView.getBottom());
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.RED);
        c.drawRect(button, p);
        p.setColor(Color.WHITE);
        p.setTextSize(16 * activity.getResources().getDisplayMetrics().scaledDensity);
        p.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so subtracting half of descent plus ascent centers the glyphs
        // vertically: an ascent of -30 and a descent of 8 put the baseline 11 below centerY.
        c.drawText("Apagar", button.centerX(), button.centerY() - (p.descent() + p.ascent()) / 2, p);
    }
}
