/*
 * An ApiResult typed to carry a list of DramaEpisode, adding no members.
 */
package app.model;

import app.sdk.shop.core.base.ApiResult;
import app.entity.DramaEpisode;

import java.util.List;

public class CategoryListResponse extends ApiResult<List<DramaEpisode>> {


}
