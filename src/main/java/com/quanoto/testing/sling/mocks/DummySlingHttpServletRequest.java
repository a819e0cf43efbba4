/*
 * Test request that keeps its own resource resolver and ties the request's resource to it.
 * Whenever the resolver changes, the current resource is rebuilt as a synthetic resource on the
 * new resolver.
 */
package com.quanoto.testing.sling.mocks;

import org.apache.sling.api.resource.Resource;
import org.apache.sling.api.resource.ResourceResolver;
import org.apache.sling.api.resource.SyntheticResource;
import org.apache.sling.commons.testing.sling.MockSlingHttpServletRequest;

public class DummySlingHttpServletRequest extends MockSlingHttpServletRequest {

    private ResourceResolver resourceResolver;

    public DummySlingHttpServletRequest(String resourcePath, String selectors, String extension, String suffix,
            String queryString, ResourceResolver resourceResolver, Resource resource) {
        super(resourcePath, selectors, extension, suffix, queryString);
        // The resolver is set before the resource, so the resource passed in is stored as given
        // rather than replaced by a synthetic copy.
        setResourceResolver(resourceResolver);
        setResource(resource);
    }

    /**
     * A later call rewraps the existing resource, so any content beyond path and type is dropped.
     */
    public void setResourceResolver(ResourceResolver resourceResolver) {
        this.resourceResolver = resourceResolver;
        Resource resource = getResource();
        if (resource != null) {
            // The current resource is replaced by a synthetic one bound to the new resolver. Only
            // its path and resource type are kept.
            setResource(new SyntheticResource(resourceResolver, resource.getPath(), resource.getResourceType()));
        }
    }

    public ResourceResolver getResourceResolver() {
        return resourceResolver;
    }

    @Override
    public void setResource(Resource resource) {
        super.setResource(resource);
    }
}
