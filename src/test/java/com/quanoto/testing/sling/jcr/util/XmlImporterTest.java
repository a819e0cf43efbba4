/*
 * Checks XmlImporter.load. With a path, missing parent nodes are created as nt:unstructured, and
 * the root XML element becomes a child node named after the element. With no path argument, or a
 * null path, the import goes under the repository root. Importing a referenceable node twice with
 * the same jcr:uuid and a null import type leaves one node holding the second import's values.
 */
package com.quanoto.testing.sling.jcr.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quanoto.testing.sling.jcr.SlingRepositoryProvider;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.jcr.Session;

import org.junit.Test;

public class XmlImporterTest {

  /**
   * A referenceable page with a fixed jcr:uuid, so importing it twice collides on that identifier.
   */
  private static final String REFERENCEABLE = "<page xmlns:jcr=\"http://www.jcp.org/jcr/1.0\""
      + " jcr:primaryType=\"nt:unstructured\" jcr:mixinTypes=\"mix:referenceable\""
      + " jcr:uuid=\"0b1c4a56-3c29-4a5e-9d3b-6a2a0f6b7c11\" title=\"Home\"/>";

  private static InputStream xml(String text) {
    return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
  }

  @Test
  public void loadsUnderAPathCreatingItsParents() throws Exception {
    XmlImporter.load("/content/site", xml("<page title=\"Home\"/>"), XmlImportType.IMPORT_UUID_CREATE_NEW);
    // The two-argument form has no path and lands at the root, as /top.
    XmlImporter.load(xml("<top/>"), XmlImportType.IMPORT_UUID_CREATE_NEW);

    Session session = SlingRepositoryProvider.get().getSession();
    // /content did not exist before and was created as a parent of /content/site.
    assertEquals("nt:unstructured", session.getNode("/content").getPrimaryNodeType().getName());
    assertEquals("Home", session.getProperty("/content/site/page/title").getString());
    assertTrue(session.nodeExists("/top"));
    session.logout();
  }

  @Test
  public void nullPathIsTheRootAndNullTypeReplacesOnUuidCollision() throws Exception {
    XmlImporter.load(null, xml(REFERENCEABLE), null);
    // Same uuid, title changed from Home to Start.
    XmlImporter.load(null, xml(REFERENCEABLE.replace("Home", "Start")), null);

    Session session = SlingRepositoryProvider.get().getSession();
    // One node named page, not two siblings, so the second import replaced the first instead of
    // being added next to it.
    assertEquals(1, session.getRootNode().getNodes("page").getSize());
    assertEquals("Start", session.getProperty("/page/title").getString());
    session.logout();
  }
}
