/*
 * Reads and writes the local food-nutrition SQLite database, which holds categories, their food
 * items, nutrient elements, per-item element values, and a scratch table of chosen items with
 * their amounts. Every method works on one static database handle, which each constructor opens
 * again. Query methods turn cursor rows into CategoryModel, CategoryItemModel, ElementModel or
 * FoodModel objects and close the cursor before returning. insertItem must run before
 * getFoodCateItemsEle or getFoodCateEleItems, since both read the amounts it stores in
 * tb_item_result.
 */
package com.zentelio.doctor.activity.food;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zentelio.doctor.ThreeTiApplication;
import com.zentelio.doctor.model.ACateItemEleModel;
import com.zentelio.doctor.model.ADataModel;
import com.zentelio.doctor.model.CategoryItemModel;
import com.zentelio.doctor.model.CategoryModel;
import com.zentelio.doctor.model.ElementModel;
import com.zentelio.doctor.model.FoodModel;
import com.zentelio.doctor.utils.DbHelpFood;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取数据
 */

public class FoodDataHelp {

    private Context context;
    /**
     * Static, so all instances share whichever handle the latest constructor opened, and close()
     * on any instance closes that shared handle.
     */
    private static SQLiteDatabase sqLiteDatabase;

    public FoodDataHelp(Context context) {
        this.context = context;
        DbHelpFood dbHelpFood = new DbHelpFood();
        // Opens the database through the application instance rather than through the context
        // passed in.
        sqLiteDatabase = dbHelpFood.openDatabase(ThreeTiApplication.getInstance());
    }

    /**
     * 获取食物分类（第一层）
     */
    public List getFoodCateList() {
        List cateList = new ArrayList();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from tb_category", new String[]{});
        while (cursor.moveToNext()) {
            CategoryModel cate = new CategoryModel(
                    cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("name")));
            // Builds the two-level tree: each category row triggers a further query that loads its
            // items into L2, so one call runs one query per category plus one.
            cate.setL2(getFoodCateItemList(cate.getId()));
            cateList.add(cate);
        }
        cursor.close();
        return cateList;
    }

    /**
     * 获取食物分类（第二层）
     */
    public List getFoodCateItemList(int category_id) {
        List cateListItem = new ArrayList();
        // The category id goes in as a bound argument; a category with no items yields an empty
        // list rather than null.
        Cursor cursoritem = sqLiteDatabase.rawQuery("select * from tb_category_item where cid=?", new String[]{category_id + ""});
        while (cursoritem.moveToNext()) {
            CategoryItemModel cate = new CategoryItemModel(
                    cursoritem.getInt(cursoritem.getColumnIndex("item_id")),
                    cursoritem.getString(cursoritem.getColumnIndex("item_name")));
            cateListItem.add(cate);
        }
        cursoritem.close();
        return cateListItem;
    }

    /**
     * 获取食物分类对应元素
     */
    public List getFoodCateItemEle(int cate_item_id) {
        List cateListItemEle = new ArrayList();
        // Joins link rows to their item and element; ele_range is aliased to range, which is the
        // column setRange reads below.
        Cursor cursorEle = sqLiteDatabase.rawQuery(
                "select item.item_id,item_name,ele.ele_id,ele.ele_range range,ele_name,value from tb_cate_item_ele gl,\n" +
                        "tb_category_item item,tb_element ele \n" +
                        "where gl.item_id=item.item_id and ele.ele_id=gl.ele_id  and  item.item_id=? order by item.item_id", new String[]{cate_item_id + ""});

        while (cursorEle.moveToNext()) {
            // The model id is the requested item id, not the element id, and values are the raw
            // table values, unlike the overload below, which scales them by amount.
            ElementModel cate = new ElementModel(
                    cate_item_id,
                    cursorEle.getString(cursorEle.getColumnIndex("ele_name")),
                    cursorEle.getDouble(cursorEle.getColumnIndex("value"))
            );
            cate.setRange(cursorEle.getString(cursorEle.getColumnIndex("range")));
            cateListItemEle.add(cate);
        }
        cursorEle.close();
        return cateListItemEle;
    }

    /**
     * 获取食物分类对应元素含量
     */
    public List getFoodCateItemEle(CategoryItemModel categoryItemModel) {
        List cateListItemEle = new ArrayList();
        Cursor cursorEle = sqLiteDatabase.rawQuery(
                "select item.item_id,item_name,ele.ele_id,ele.ele_range range,ele_name,value from tb_cate_item_ele gl,\n" +
                        "tb_category_item item,tb_element ele \n" +
                        "where gl.item_id=item.item_id and ele.ele_id=gl.ele_id  and  item.item_id=? order by item.item_id", new String[]{categoryItemModel.getId() + ""});

        while (cursorEle.moveToNext()) {
            ElementModel cate = new ElementModel(
                    categoryItemModel.getId(),
                    cursorEle.getString(cursorEle.getColumnIndex("ele_name")),
                    cursorEle.getDouble(cursorEle.getColumnIndex("value")) / 100 * categoryItemModel.getNum()
            );
            cate.setRange(cursorEle.getString(cursorEle.getColumnIndex("range")));
            cateListItemEle.add(cate);
        }
        cursorEle.close();
        return cateListItemEle;
    }

    /**
     * 获取食物分类多种种类食物计算结果
     *
     * @param cate_item_ids
     * @return
     */
    public List getFoodCateItemsEle(String cate_item_ids) {
        System.out.println("----------------------" + cate_item_ids);
        List cateListItemEle = new ArrayList();
        // The inner query pairs every link row with its item, its element and the chosen amount,
        // and computes new_value = value * item_num / 100. The outer query keeps the listed ids
        // and sums each element. For example, protein values 10 and 20 with amounts 200 and 50
        // give value 30 and new_value 20 + 10 = 30. Items that have no tb_item_result row get a
        // NULL new_value, which sum ignores.
        Cursor cursorEle = sqLiteDatabase.rawQuery(//过程为：选择用户选择的所有数据-->修改值（与倍数相乘）-->求选择的所有数据每个营养元素的总和
                "select ele_id,ele_name,sum(value) as value ,sum(new_value) as new_value ,ele_range from \n" +
                        "   (SELECT item . item_id , item_name , ele . ele_id , ele_name , value , (value * result.item_num / 100) AS new_value ,ele_range \n" +//tb_item_result为food_item的计算结果表，存放的食物种类的id（item_id）以及选择的倍数（item_num）
                        "    FROM \n" +
                        "        tb_cate_item_ele gl \n" +
                        "        left join tb_category_item item on gl . item_id = item . item_id \n" +
                        "        left join tb_element ele on ele . ele_id = gl . ele_id\n" +
                        "        left join tb_item_result result on result .item_id=gl.item_id\n" +
                        "        \n" +
                        " ORDER BY item . item_id  ) t where item_id in(" + cate_item_ids + ") group by ele_name,ele_id,ele_range"
                , new String[]{});
        while (cursorEle.moveToNext()) {
            // Unlike the single-item overloads, the model id here is the element id, and the model
            // carries both the summed raw value and the summed scaled value.
            ElementModel cate = new ElementModel(
                    cursorEle.getInt(cursorEle.getColumnIndex("ele_id")),
                    cursorEle.getString(cursorEle.getColumnIndex("ele_name")),
                    cursorEle.getDouble(cursorEle.getColumnIndex("value")),
                    cursorEle.getDouble(cursorEle.getColumnIndex("new_value")),
                    cursorEle.getString(cursorEle.getColumnIndex("ele_range"))

            );
            cateListItemEle.add(cate);
        }
        cursorEle.close();

        return cateListItemEle;
    }


    /**
     * 获取同一种元素不同食物分类的计算结果
     */
    public List getFoodCateEleItems(String cate_item_ids, int ele_id) {
        System.out.println("----------------------" + cate_item_ids);
        List cateListItemEle = new ArrayList();
        // cate_item_ids is a comma-separated id list such as "3,7", spliced as text into IN. The
        // query returns one row per chosen item for this element, with new_value scaled by that
        // item's amount: value 5 with item_num 300 gives 15.
        Cursor cursorEle = sqLiteDatabase.rawQuery(//选择用户选择的食物中该营养元素的数据，并与倍数相乘
                "SELECT item.item_id,\n" +
                        "       item_name,\n" +//tb_item_result为food_item的计算结果表，存放的食物种类的id（item_id）以及选择的食物倍数（item_num）
                        "       ele.ele_id,\n" +
                        "       ele_name,value,\n" +
                        "       value*item_num/100 as new_value\n" +
                        "  FROM tb_cate_item_ele gl\n" +
                        "       LEFT JOIN tb_category_item item\n" +
                        "              ON gl.item_id = item.item_id\n" +
                        "       LEFT JOIN tb_element ele\n" +
                        "              ON ele.ele_id = gl.ele_id\n" +
                        "       LEFT JOIN tb_item_result result\n" +
                        "              ON result.item_id=item.item_id\n" +
                        " WHERE item.item_id in(" + cate_item_ids + ") and ele.ele_id=" + ele_id, new String[]{});
        while (cursorEle.moveToNext()) {
            FoodModel foodModel = new FoodModel(
                    cursorEle.getInt(cursorEle.getColumnIndex("item_id")),
                    cursorEle.getString(cursorEle.getColumnIndex("item_name")),
                    cursorEle.getDouble(cursorEle.getColumnIndex("new_value"))

            );
            cateListItemEle.add(foodModel);
        }
        cursorEle.close();
        return cateListItemEle;
    }

    /**
     * 将食物种类倍数插入数据库
     *
     * @param items
     */
    public void insertItem(List<CategoryItemModel> items) {
        // Clears earlier selections first. This delete runs outside the transaction, so if an
        // insert throws, only the inserts are rolled back and the table is left empty.
        sqLiteDatabase.execSQL("delete from tb_item_result");
        try {
            // The inserts commit together; endTransaction in finally rolls them back unless
            // setTransactionSuccessful was reached.
            sqLiteDatabase.beginTransaction();//开启事务
            for (CategoryItemModel item : items) {
                sqLiteDatabase.execSQL("insert into tb_item_result(item_id,item_num) values(?,?)", new String[]{item.getId() + "", item.getNum() + ""});
            }
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();//关闭事务
        }
    }

    /**
     * 根据食物分类和营养元素查询平均含量最低的食物
     */
    public List getFoodHelpData(int category_id, String ele_ids) {//结果为（食物具体id，食物名字，所选营养元素的平均含量）
        List cateListItemEle = new ArrayList();
        // Each item in the category is joined with each listed element and its stored value, and
        // avg gives the item's mean over the chosen elements, skipping missing values. With
        // ele_ids "27,26" and values 4 and 6, an item scores 5. Ascending order puts the lowest
        // first, LIMIT 0,10 keeps at most ten rows, and SQLite places NULL averages first.
        Cursor cursorEle = sqLiteDatabase.rawQuery(
                "SELECT item.item_id item_id, item.item_name item_name, avg(itemelement.value) value\n" +
                        "    FROM tb_category category\n" +
                        "LEFT JOIN tb_category_item item on category.id = item.cid\n" +
                        "LEFT JOIN tb_element element on element.ele_id in (" + ele_ids + ")\n" +//ele_ids:所选营养元素的id，例如蛋白为8
                        "LEFT JOIN tb_cate_item_ele itemelement on itemelement.item_id=item.item_id and itemelement.ele_id=element.ele_id\n" +
                        "WHERE category.id = " + category_id + "\n" +//category_id：食物分类id
                        "GROUP BY item.item_id, item.item_name\n" +
                        "ORDER BY value\n" +
                        "LIMIT 0,10", new String[]{}
        );
        while (cursorEle.moveToNext()) {
            FoodModel foodModel = new FoodModel(
                    cursorEle.getInt(cursorEle.getColumnIndex("item_id")),
                    cursorEle.getString(cursorEle.getColumnIndex("item_name")),
                    cursorEle.getDouble(cursorEle.getColumnIndex("value"))

            );
            cateListItemEle.add(foodModel);
        }
        cursorEle.close();
        return cateListItemEle;
    }

    /**
     * 插入食材基本信息
     */
    public void insertData() {
        Gson gson = new Gson();
        ADataModel model = gson.fromJson("", ADataModel.class);

        int i;
        // Insert order is categories with their items (each item tagged with its category id as
        // cid), then elements, then item-element values.
        for (i = 0; i < model.getL().size(); i++) {
            CategoryModel categoryModel = model.getL().get(i);
            sqLiteDatabase.execSQL("insert into tb_category('id','name') values(?,?)", new String[]{categoryModel.getId() + "", categoryModel.getName()});
            for (int j = 0; j < categoryModel.getL2().size(); j++) {
                CategoryItemModel cate_item = categoryModel.getL2().get(j);
                sqLiteDatabase.execSQL("insert into tb_category_item('item_id','item_name','cid') values(?,?,?)", new String[]{cate_item.getId() + "", cate_item.getName(), categoryModel.getId() + ""});
            }
        }
        for (i = 0; i < model.getN().size(); i++) {
            ElementModel emodel = model.getN().get(i);
            sqLiteDatabase.execSQL("insert into tb_element('ele_id','ele_name') values(?,?)", new String[]{emodel.getId() + "", emodel.getName()});

        }

        for (i = 0; i < model.getM().size(); i++) {
            ACateItemEleModel cateItemEleModel = model.getM().get(i);
            sqLiteDatabase.execSQL("insert into tb_cate_item_ele('item_id','ele_id','value') values(?,?,?)", new String[]{cateItemEleModel.getLid() + "", cateItemEleModel.getNid() + "", cateItemEleModel.getV()});
        }
    }

    /**
     * 关闭数据库
     */
    public void close() {
        sqLiteDatabase.close();
    }

}
