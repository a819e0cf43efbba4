/*
 * Builds a request for a resource on one resolver, then switches the request to another resolver.
 * The request's resource must follow the switch, now belonging to the new resolver while keeping
 * its path and resource type.
 */
package com.quanoto.testing.sling.mocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.apache.sling.api.resource.Resource;
import org.apache.sling.api.resource.ResourceResolver;
import org.apache.sling.commons.testing.sling.MockResource;
import org.apache.sling.commons.testing.sling.MockResourceResolver;
import org.junit.Test;

public class DummySlingHttpServletRequestTest {

  @Test
  public void aNewResolverKeepsTheResourcePathAndType() {
    ResourceResolver resolver = new MockResourceResolver();
    Resource resource = new MockResource(resolver, "/content/page", "my/type");
    DummySlingHttpServletRequest request =
        new DummySlingHttpServletRequest("/content/page", null, "html", null, null, resolver, resource);
    assertSame(resolver, request.getResourceResolver());
    assertSame(resource, request.getResource());

    ResourceResolver other = new MockResourceResolver();
    // After this call getResource() no longer returns the original resource object, since that one
    // still belongs to the first resolver. The lines below check that the path and type carry
    // over.
    request.setResourceResolver(other);
    assertSame(other, request.getResourceResolver());
    assertSame(other, request.getResource().getResourceResolver());
    assertEquals("/content/page", request.getResource().getPath());
    assertEquals("my/type", request.getResource().getResourceType());
  }
}
