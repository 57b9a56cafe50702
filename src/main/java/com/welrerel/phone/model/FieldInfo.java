/*
 * Holds a venue booking grid as lists of the shared FieldPrice and FieldPlace records. priceList
 * is a list of rows of price cells. timeList gives the time slots as FieldPrice entries that use
 * the time fields, and placeList names the places. In the sample, the single row of priceList has
 * 14 cells, the same count as the 14 slots in timeList. Every cell has price 20 and mem_price 20,
 * and status runs from 1 to 14.
 */
package com.welrerel.phone.model;

import java.util.List;

public class FieldInfo {

    /**
     * priceList : [[{"price":20,"mem_price":20,"status":1},{"price":20,"mem_price":20,"status":2},{"price":20,"mem_price":20,"status":3},{"price":20,"mem_price":20,"status":4},{"price":20,"mem_price":20,"status":5},{"price":20,"mem_price":20,"status":6},{"price":20,"mem_price":20,"status":7},{"price":20,"mem_price":20,"status":8},{"price":20,"mem_price":20,"status":9},{"price":20,"mem_price":20,"status":10},{"price":20,"mem_price":20,"status":11},{"price":20,"mem_price":20,"status":12},{"price":20,"mem_price":20,"status":13},{"price":20,"mem_price":20,"status":14}]]
     * timeList : [{"startTime":"09:00:00","endTime":"10:00:00","id":1,"times":"周一09:00-10:00","status":2},{"startTime":"10:00:00","endTime":"11:00:00","id":2,"times":"周一10:00-11:00","status":2},{"startTime":"11:00:00","endTime":"12:00:00","id":3,"times":"周一11:00-12:00","status":2},{"startTime":"12:00:00","endTime":"13:00:00","id":4,"times":"周一12:00-13:00","status":2},{"startTime":"13:00:00","endTime":"14:00:00","id":5,"times":"周一13:00-14:00","status":2},{"startTime":"14:00:00","endTime":"15:00:00","id":6,"times":"周一14:00-15:00","status":2},{"startTime":"15:00:00","endTime":"16:00:00","id":7,"times":"周一15:00-16:00","status":2},{"startTime":"16:00:00","endTime":"17:00:00","id":8,"times":"周一16:00-17:00","status":2},{"startTime":"17:00:00","endTime":"18:00:00","id":9,"times":"周一17:00-18:00","status":2},{"startTime":"18:00:00","endTime":"19:00:00","id":10,"times":"周一18:00-19:00","status":2},{"startTime":"19:00:00","endTime":"20:00:00","id":11,"times":"周一19:00-20:00","status":2},{"startTime":"20:00:00","endTime":"21:00:00","id":12,"times":"周一20:00-21:00","status":2},{"startTime":"21:00:00","endTime":"22:00:00","id":13,"times":"周一21:00-22:00","status":2},{"startTime":"22:00:00","endTime":"23:00:00","id":14,"times":"周一22:00-23:00","status":2}]
     * placeList : [{"title":"场地A","id":1},{"title":"场地B","id":2}]
     */

    public List<List<FieldPrice>> priceList;
    public List<FieldPrice> timeList;
    /**
     * Each place carries only a title and an id.
     */
    public List<FieldPlace> placeList;

}
