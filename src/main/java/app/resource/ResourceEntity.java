/*
 * Holds the description of one downloadable resource as a Serializable value object. The
 * description covers version, operation code, URL, size, MD5, allowed version range, resource and
 * project names, and the relative cache path. All fields are set once in the constructor and
 * exposed through getters, except the operation code.
 */
package app.resource;

import java.io.Serializable;

public class ResourceEntity implements Serializable {
    /**
     * mVersionRange is a VersionRange, which is also Serializable, so the whole entity can be
     * serialized.
     */
    private int mVersion;
    /**
     * The operation code has no getter; it is read only by toString.
     */
    private int mOperation;
    private String mUrl;
    private long mSize;
    private String mMd5;
    private VersionRange mVersionRange;
    private String mResource;
    private String mProject;
    private String mCacheRelativePath;

    public ResourceEntity(int version, int operation, String url, long size, String md5, VersionRange resourceEntityVersionRange, String resource, String project, String cacheRelativePath) {
        this.mVersion = version;
        this.mOperation = operation;
        this.mUrl = url;
        this.mSize = size;
        this.mMd5 = md5;
        this.mVersionRange = resourceEntityVersionRange;
        this.mResource = resource;
        this.mProject = project;
        this.mCacheRelativePath = cacheRelativePath;
    }

    public int getVersion() {
        return this.mVersion;
    }

    public String getUrl() {
        return this.mUrl;
    }

    public long getSize() {
        return this.mSize;
    }

    public String getMd5() {
        return this.mMd5;
    }

    public VersionRange getVersionRange() {
        return this.mVersionRange;
    }

    public String getResource() {
        return this.mResource;
    }

    public String getProject() {
        return this.mProject;
    }

    public String getCacheRelativePath() {
        return this.mCacheRelativePath;
    }

    /**
     * String fields are wrapped in single quotes; numbers and the VersionRange's own toString are
     * not.
     */
    public String toString() {
        return "ResourceEntity{mVersion=" + this.mVersion + ", mOperation=" + this.mOperation + ", mUrl='" + this.mUrl + '\'' + ", mSize=" + this.mSize + ", mMd5='" + this.mMd5 + '\'' + ", mVersionRange=" + this.mVersionRange + ", mResource='" + this.mResource + '\'' + ", mProject='" + this.mProject + '\'' + ", mCacheRelativePath='" + this.mCacheRelativePath + '\'' + '}';
    }
}
