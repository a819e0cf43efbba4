/*
 * Puts a plain file where the repository home directory belongs, so the repository cannot start,
 * and expects get() to return null. It then restores the directory and expects the next get() to
 * start the repository and hand out a session.
 */
package com.quanoto.testing.sling.jcr;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class JcrRepositoryProviderStartTest {

  @Test
  public void getIsNullWhileTheRepositoryCannotStartAndStartsOnTheNextCall() throws Exception {
    File home = new File("target/repository");
    File aside = new File("target/repository.aside");
    // Any existing home is moved aside first. If there is none, the || short-circuits and no
    // rename is tried.
    assertTrue(!home.exists() || home.renameTo(aside));
    assertTrue(home.createNewFile());
    try {
      assertNull(JcrRepositoryProvider.get());
    } finally {
      assertTrue(home.delete());
      if (aside.exists()) {
        assertTrue(aside.renameTo(home));
      }
    }
    assertNotNull(JcrRepositoryProvider.get().getSession());
  }
}
