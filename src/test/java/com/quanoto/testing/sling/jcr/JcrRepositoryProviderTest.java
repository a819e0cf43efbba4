/*
 * Writes /a/b and /c as admin, calls clear(), and expects the root to have exactly one child left,
 * /jcr:system. shutDown() must then leave getRepository() returning null.
 */
package com.quanoto.testing.sling.jcr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.jcr.Session;

import org.junit.Test;

public class JcrRepositoryProviderTest {

  @Test
  public void clearKeepsOnlyJcrSystemAndShutDownDropsTheRepository() throws Exception {
    JcrRepositoryProvider provider = JcrRepositoryProvider.get();
    Session session = provider.getSession();
    assertEquals("admin", session.getUserID());
    session.getRootNode().addNode("a").addNode("b");
    session.getRootNode().addNode("c");
    session.save();

    provider.clear();
    // Discards the session's cached state so that it sees the removals made by clear().
    session.refresh(false);
    // One remaining child: /a (with /b under it) and /c are gone, and only jcr:system is left.
    assertEquals(1, session.getRootNode().getNodes().getSize());
    assertTrue(session.nodeExists("/jcr:system"));
    session.logout();

    provider.shutDown();
    assertNull(provider.getRepository());
  }
}
