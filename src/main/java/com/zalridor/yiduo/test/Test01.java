/*
 * An instrumentation test case class that declares no tests.
 */
package com.zalridor.yiduo.test;

import android.test.InstrumentationTestCase;

public class Test01  extends InstrumentationTestCase{

}
