/*
 * Exercises SlingRepositoryProvider end to end. Administrative login yields "admin", and a node
 * saved through getSession() can be read through getResourceResolver() both by path and by an
 * XPath query. Closing the resolver logs out the session behind it. clearRepository() removes the
 * content again.
 */
package com.quanoto.testing.sling.jcr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.jcr.Session;

import org.apache.sling.api.resource.Resource;
import org.apache.sling.api.resource.ResourceResolver;
import org.apache.sling.api.resource.ValueMap;
import org.junit.Test;

public class SlingRepositoryProviderTest {

  @Test
  public void resolverReadsTheRepositoryAndCloseLogsOut() throws Exception {
    SlingRepositoryProvider provider = SlingRepositoryProvider.get();
    assertNotNull(provider);
    Session admin = provider.getRepository().loginAdministrative(null);
    assertEquals("admin", admin.getUserID());
    admin.logout();

    Session session = provider.getSession();
    // Saved before the resolver is created, so the resolver must read what this session stored.
    session.getRootNode().addNode("content", "nt:unstructured").setProperty("title", "Home");
    session.save();

    ResourceResolver resolver = provider.getResourceResolver();
    Resource resource = resolver.getResource("/content");
    assertEquals("Home", resource.adaptTo(ValueMap.class).get("title"));
    assertTrue(resolver.findResources("//content", "xpath").hasNext());
    // The resolver's session is taken before close(), because afterwards only this reference is
    // left to check that it was logged out.
    Session resolverSession = resolver.adaptTo(Session.class);
    resolver.close();
    assertFalse(resolverSession.isLive());

    // Checked on the session that wrote /content, with no refresh in between.
    provider.clearRepository();
    assertFalse(session.nodeExists("/content"));
    session.logout();
  }
}
