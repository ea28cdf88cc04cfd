package app.model;

import app.sdk.shop.core.base.ApiResult;
import app.sdk.shop.core.entity.Category;

import java.util.List;

public class CategoryListResponse extends ApiResult<List<Category>> {


}
