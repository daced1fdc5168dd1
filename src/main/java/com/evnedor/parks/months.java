/*
 * Month names in calendar order, January at ordinal 0, December at 11.
 */
package com.evnedor.parks;

enum months {
	January, February, March, April, May, June, July, August, September, October, November, December
}
