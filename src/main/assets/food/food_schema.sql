-- 食物数据库表结构（FoodDataHelp 查询的表和列）
create table tb_category (id integer primary key, name text);
create table tb_category_item (item_id integer primary key, item_name text, cid integer);
create table tb_element (ele_id integer primary key, ele_name text, ele_range text);
create table tb_cate_item_ele (item_id integer, ele_id integer, value real);
create table tb_item_result (item_id integer, item_num real);
