package com.tallalix.sc.common;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class C_MainActivityTest {

    @Test
    public void opensFromTheManifestWithItsLayout() {
        // An explicit component by class name, so the activity starts as the manifest declares it.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), C_MainActivity.class.getName());
        C_MainActivity activity = Robolectric.buildActivity(C_MainActivity.class, intent).setup().get();
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        // The first child of the content frame is the inflated layout root, and its first child is
        // the text view.
        android.view.ViewGroup layout = (android.view.ViewGroup) content.getChildAt(0);
        assertEquals(activity.getString(R.string.c_hello_world), ((TextView) layout.getChildAt(0)).getText().toString());
    }
}
