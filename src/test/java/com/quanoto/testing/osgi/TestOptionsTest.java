/*
 * Starts a Pax Exam container with the options from TestOptions.full() and checks that the Felix
 * SCR bundle in it is at version 1.6.2 and ACTIVE.
 */
package com.quanoto.testing.osgi;

import static org.junit.Assert.assertEquals;

import javax.inject.Inject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ops4j.pax.exam.Configuration;
import org.ops4j.pax.exam.Option;
import org.ops4j.pax.exam.junit.PaxExam;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

@RunWith(PaxExam.class)
public class TestOptionsTest {

  @Inject
  private BundleContext context;

  @Configuration
  public Option[] config() {
    return new Option[] { TestOptions.full() };
  }

  @Test
  public void felixScrRunsInTheContainer() {
    // Scans every installed bundle and returns at the first one with the SCR symbolic name. If the
    // loop ends with no match, the error below is thrown.
    for (Bundle bundle : context.getBundles()) {
      if (bundle.getSymbolicName().equals("org.apache.felix.scr")) {
        assertEquals("1.6.2", bundle.getVersion().toString());
        assertEquals(Bundle.ACTIVE, bundle.getState());
        return;
      }
    }
    throw new AssertionError("org.apache.felix.scr is not installed");
  }
}
