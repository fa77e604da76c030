/*
 * An Android ApplicationTestCase bound to Application, with no test methods of its own.
 */
package com.dorvelio.commonjar.adapter.commonjar;

import android.app.Application;
import android.test.ApplicationTestCase;

public class ApplicationTest extends ApplicationTestCase<Application> {
    public ApplicationTest() {
        super(Application.class);
    }
}
