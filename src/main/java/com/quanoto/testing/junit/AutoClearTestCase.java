package com.quanoto.testing.junit;

import com.quanoto.testing.sling.jcr.SlingRepositoryProvider;

import org.junit.After;
import org.junit.Before;

/**
 * Base class for your test cases to automatically clear the repository out between tests.
 */
public class AutoClearTestCase {

  private void doClear() {
    SlingRepositoryProvider.get().clearRepository();
  }
  
  /**
   * Clearing both before and after every test keeps content from earlier tests or other classes
   * from leaking in either direction. Both hooks are final, so subclasses cannot skip them.
   */
  @Before
  public final void clearBefore() {
    doClear();
  }
  
  @After
  public final void clearAfter() throws Exception {
    doClear();
  }
  
}
