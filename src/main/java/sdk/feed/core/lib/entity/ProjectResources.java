package sdk.feed.core.lib.entity;

import app.resource.ResourceEntity;

import java.util.List;
import java.util.Map;

/**
 * One project's H5 resources as the server lists them: per resource name, its versions.
 */
public class ProjectResources {
    public String project;
    public Map<String, List<ResourceEntity>> resources;
}
