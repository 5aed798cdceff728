/*
 * Checks two pieces of touch handling in isolation. For ScaleDetector, feeding it single- and
 * two-finger events shows when a scale gesture is in progress, what span and focus it reports, and
 * how the scale factor is measured against the last event the listener accepted. For
 * RecyclerItemClickListener, taps on a laid-out RecyclerView show that a tap on a row reports its
 * position and a tap below the rows reports nothing.
 */
package com.midevex.beforeaftercollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.midevex.beforeaftercollage.recyclerview.RecyclerItemClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GestureRulesTest {

    /** Records each factor it sees, and takes each event as the new baseline when told to. */
    static class Recorder extends ScaleDetector.Listener {
        /**
         * One entry per onScale call, in order; the test indexes it to see each factor.
         */
        List<Float> factors = new ArrayList<Float>();
        /**
         * Returned from onScale; true makes the detector take the current event as the new
         * baseline.
         */
        boolean accept;

        @Override
        public boolean onScale(View view, ScaleDetector detector) {
            factors.add(detector.getScaleFactor());
            return accept;
        }
    }

    @Test
    public void twoFingerMoveGivesSpanFocusAndFactorAgainstTheLastAcceptedEvent() {
        Recorder recorder = new Recorder();
        // The detector gets a null view throughout, so only the events themselves matter here.
        ScaleDetector detector = new ScaleDetector(recorder);
        detector.onTouchEvent(null, Ui.event(MotionEvent.ACTION_DOWN, 10, 10));
        // One finger alone does not start a scale.
        assertFalse(detector.isInProgress());
        detector.onTouchEvent(null, Ui.twoFingers(MotionEvent.ACTION_POINTER_DOWN, 10, 10, 10, 110));
        // The second finger starts the gesture with a span of 110 - 10 = 100.
        assertTrue(detector.isInProgress());

        detector.onTouchEvent(null, Ui.twoFingers(MotionEvent.ACTION_MOVE, 10, 10, 10, 210));
        detector.onTouchEvent(null, Ui.twoFingers(MotionEvent.ACTION_MOVE, 10, 10, 10, 310));
        // The span vector is second finger minus first: (10 - 10, 310 - 10) = (0, 300).
        assertEquals(0, detector.getCurrentSpanVector().x, 0.001);
        assertEquals(300, detector.getCurrentSpanVector().y, 0.001);
        // The focus is the midpoint of the fingers: (10 + 310) / 2 = 160.
        assertEquals(160, detector.getFocusY(), 0.001);
        // Nothing was accepted yet, so both factors are measured against the starting span of 100:
        // 200 / 100 = 2 and 300 / 100 = 3.
        assertEquals(2f, recorder.factors.get(0), 0.001);
        assertEquals(3f, recorder.factors.get(1), 0.001);

        recorder.accept = true;
        detector.onTouchEvent(null, Ui.twoFingers(MotionEvent.ACTION_MOVE, 10, 10, 10, 160));
        detector.onTouchEvent(null, Ui.twoFingers(MotionEvent.ACTION_MOVE, 10, 10, 10, 310));
        // With accept on, 150 / 100 = 1.5 is taken, the baseline becomes 150, and the next move
        // gives 300 / 150 = 2.
        assertEquals(1.5f, recorder.factors.get(2), 0.001);
        assertEquals(2f, recorder.factors.get(3), 0.001);

        // Lifting a finger ends the gesture.
        detector.onTouchEvent(null, Ui.twoFingers(MotionEvent.ACTION_POINTER_UP, 10, 10, 10, 310));
        assertFalse(detector.isInProgress());
        detector.onTouchEvent(null, Ui.event(MotionEvent.ACTION_MOVE, 10, 20));
        // A one-finger move after that produces no further onScale call, so the count stays at 4.
        assertEquals(4, recorder.factors.size());
    }

    @Test
    public void tapOnAnItemClicksItAndTapOnNoItemClicksNothing() {
        // A resumed activity supplies the context the RecyclerView and the click listener need.
        RecyclerView list = new RecyclerView(Ui.resume(FinalScreenActivity.class));
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int type) {
                View row = new View(parent.getContext());
                // Each row is fixed at 100 by 40 pixels.
                row.setLayoutParams(new RecyclerView.LayoutParams(100, 40));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // Three rows fill y 0 to 120 of the 200-pixel-high list, which leaves empty space
                // below them.
                return 3;
            }
        });
        final List<Integer> clicked = new ArrayList<Integer>();
        list.addOnItemTouchListener(new RecyclerItemClickListener(list.getContext(), list,
                new RecyclerItemClickListener.ItemClickCallback() {
                    @Override
                    public void onClick(View view, int position) {
                        clicked.add(position);
                    }
                }));
        // Measured and laid out by hand so the rows exist at known places and a touch point can
        // fall on one.
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 200);

        // y = 60 lies in the second row (40 to 80), so position 1 is expected.
        Ui.touch(list, 50, 60);
        // y = 180 is below the last row, which ends at 120, so this tap must not report a click.
        Ui.touch(list, 50, 180);
        assertEquals(1, clicked.size());
        assertEquals(1, (int) clicked.get(0));
    }
}
