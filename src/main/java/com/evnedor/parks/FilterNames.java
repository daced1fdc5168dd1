package com.evnedor.parks;

/** FilterNames class is a POJO, the element type of FilterNamesList.*/
public class FilterNames {

}
