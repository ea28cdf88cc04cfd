/*
 * Turns a product search answer string into a total and a list of ProductItem entries. The
 * constructor first lets ApiResponse parse code, desc and data. It then reads total and the
 * products array from data, and copies each element's fields into a new ProductItem through the
 * static setters. Each item is tagged with the search keyword the caller passed in. Any exception
 * while walking the array ends the loop, and the list keeps only the items finished before it.
 */
package app.model;

import com.bytedance.sdk.dp.utils.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductSearchResult extends ApiResponse<ProductSearchResult> {

    /**
     * Final and set once in the constructor from data's total field; it is not the length of
     * products, which counts only the entries parsed here.
     */
    private final int total;

    /**
     * One product row from the answer. Its fields are private and are filled only by the static
     * setters below, each taking the target item as its first argument.
     */
    public static class ProductItem {
        private long productId;
        private String title;
        private boolean kol;
        private long price;
        private long couponPrice;
        private boolean inStock;
        private long firstCid;
        private long secondCid;
        private long thirdCid;
        private int sales;
        private String shopName;
        private long shopId;
        private String cover;
        private String detailUrl;
        private int cosRatio;
        private int cosFee;
        private String searchKeyword;
        private String ext;

        /**
         * Each static setter writes one field of the given item and returns the same value, so a
         * call can also sit inside an expression; a null item throws a NullPointerException on the
         * field write.
         */
        public static int setSales(ProductItem productItem, int sales) {
            productItem.sales = sales;
            return sales;
        }

        public static long setProductId(ProductItem productItem, long productId) {
            productItem.productId = productId;
            return productId;
        }

        public static String setTitle(ProductItem productItem, String title) {
            productItem.title = title;
            return title;
        }

        public static boolean setKol(ProductItem productItem, boolean kol) {
            productItem.kol = kol;
            return kol;
        }

        public static int setCosRatio(ProductItem productItem, int cosRatio) {
            productItem.cosRatio = cosRatio;
            return cosRatio;
        }

        public static long setPrice(ProductItem productItem, long price) {
            productItem.price = price;
            return price;
        }

        public static String setCover(ProductItem productItem, String cover) {
            productItem.cover = cover;
            return cover;
        }

        public static boolean setInStock(ProductItem productItem, boolean inStock) {
            productItem.inStock = inStock;
            return inStock;
        }

        public static int setCosFee(ProductItem productItem, int cosFee) {
            productItem.cosFee = cosFee;
            return cosFee;
        }

        public static long setFirstCid(ProductItem productItem, long firstCid) {
            productItem.firstCid = firstCid;
            return firstCid;
        }

        public static String setDetailUrl(ProductItem productItem, String detailUrl) {
            productItem.detailUrl = detailUrl;
            return detailUrl;
        }

        public static long setSecondCid(ProductItem productItem, long secondCid) {
            productItem.secondCid = secondCid;
            return secondCid;
        }

        public static String setShopName(ProductItem productItem, String shopName) {
            productItem.shopName = shopName;
            return shopName;
        }

        public static long setThirdCid(ProductItem productItem, long thirdCid) {
            productItem.thirdCid = thirdCid;
            return thirdCid;
        }

        public static String setExt(ProductItem productItem, String ext) {
            productItem.ext = ext;
            return ext;
        }

        public static long setShopId(ProductItem productItem, long shopId) {
            productItem.shopId = shopId;
            return shopId;
        }

        public static String setSearchKeyword(ProductItem productItem, String searchKeyword) {
            productItem.searchKeyword = searchKeyword;
            return searchKeyword;
        }

        public static long setCouponPrice(ProductItem productItem, long couponPrice) {
            productItem.couponPrice = couponPrice;
            return couponPrice;
        }
    }

    /**
     * Non-null once the constructor returns, though it may be empty.
     */
    private List<ProductItem> products;
    private String keyword;

    /**
     * The keyword is the caller's search text; it is kept on the result and copied into every
     * item.
     */
    public ProductSearchResult(String jsonStr, String keyword) {
        super(jsonStr);
        this.keyword = keyword;
        // data is the public field filled by the ApiResponse constructor, which is why super must
        // run before this line; what comes back for a null data or a missing key rests on the JSON
        // helper.
        this.total = JSON.getInt(data, "total");
        JSONArray jsonArray = JSON.getJsonArray(data, "products");
        products = new ArrayList<>();
        // If the helper yields null or an empty array, the loop is skipped and products stays
        // empty, even when total is positive.
        if (jsonArray != null && jsonArray.length() > 0) {
            // getJSONObject throws when an element is not an object, and the catch then ends the
            // whole loop; with elements [object, 7, object], only the first item is kept.
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    ProductItem item = new ProductItem();
                    ProductItem.setProductId(item, JSON.getLong(json, "product_id"));
                    ProductItem.setTitle(item, JSON.getString(json, "title"));
                    ProductItem.setKol(item, JSON.getBoolean(json, "is_kol_product"));
                    ProductItem.setPrice(item, JSON.getLong(json, "price"));
                    ProductItem.setInStock(item, JSON.getBoolean(json, "in_stock"));
                    ProductItem.setFirstCid(item, JSON.getLong(json, "first_cid"));
                    ProductItem.setSecondCid(item, JSON.getLong(json, "second_cid"));
                    ProductItem.setThirdCid(item, JSON.getLong(json, "third_cid"));
                    ProductItem.setSales(item, JSON.getInt(json, "sales"));
                    ProductItem.setCover(item, JSON.getString(json, "cover"));
                    ProductItem.setDetailUrl(item, JSON.getString(json, "detail_url"));
                    ProductItem.setShopId(item, JSON.getLong(json, "shop_id"));
                    ProductItem.setShopName(item, JSON.getString(json, "shop_name"));
                    ProductItem.setCouponPrice(item, JSON.getLong(json, "coupon_price"));
                    ProductItem.setCosRatio(item, JSON.getInt(json, "cos_ratio"));
                    ProductItem.setCosFee(item, JSON.getInt(json, "cos_fee"));
                    ProductItem.setExt(item, JSON.getString(json, "ext"));
                    // Every item gets the same keyword the caller passed, never a value taken from
                    // the answer.
                    ProductItem.setSearchKeyword(item, keyword);
                    // Added only after all of its setters have run, so an item whose parsing
                    // throws partway through is never added.
                    products.add(item);
                }
            } catch (Exception e) {
            }
        }
    }
}
