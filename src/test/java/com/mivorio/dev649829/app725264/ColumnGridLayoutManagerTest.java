/*
 * Checks how many columns ColumnGridLayoutManager gives a full-width grid on three screen
 * configurations. It also checks that detaching and reattaching the grid keeps the same count.
 */
package com.mivorio.dev649829.app725264;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ColumnGridLayoutManagerTest {

    /**
     * Columns of a full-width grid asking for 3, attached before it has a width, then taken off the
     * screen and attached again.
     */
    private static int columnsOnScreen(String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity, null);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 3);
        grid.setLayoutManager(manager);
        activity.setContentView(grid);
        // Idling the main looper runs the pending layout pass, so the grid has its width when the
        // columns are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int columns = grid.getNumColumns();
        // Replacing the content view detaches the grid while its layout manager stays set.
        activity.setContentView(new View(activity));
        activity.setContentView(grid);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(columns, grid.getNumColumns());
        return columns;
    }

    @Test
    public void tabletsWidenTheColumnsTowardTheScreenDerivedWidth() {
        // Only the wide xhdpi screen doubles the requested 3 columns. The same width at mdpi and a
        // phone-sized xhdpi screen both keep 3.
        assertEquals(6, columnsOnScreen("w1280dp-h800dp-xhdpi"));
        assertEquals(3, columnsOnScreen("w1280dp-h800dp-mdpi"));
        assertEquals(3, columnsOnScreen("w360dp-h640dp-xhdpi"));
    }
}
