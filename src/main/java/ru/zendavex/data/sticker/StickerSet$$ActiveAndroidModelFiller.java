/*
 * Copies the persisted fields of a StickerSet between the entity and SQLite for the ActiveAndroid
 * ORM, in three directions: from a query cursor into fields, from fields into ContentValues, and
 * from fields into a prepared statement's bind slots. Each method first hands the entity to
 * superModelFiller when one is set, so columns of the parent model are handled before these seven.
 * Booleans are stored as 1 or 0 and read back as true for any non-zero value. The in-memory
 * stickerSetMap and the static base URLs are never touched here.
 */
package ru.zendavex.data.sticker;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.internal.ModelFiller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class StickerSet$$ActiveAndroidModelFiller extends ModelFiller {
	
	public void loadFromCursor(Model entity, Cursor cursor) {
		
		if(superModelFiller != null) {
    		superModelFiller.loadFromCursor(entity, cursor);
    	}
    	
    	// Looking each column up by name makes the query's column order irrelevant; a name missing
    	// from the cursor gives index -1.
    	List<String> columnsOrdered = new ArrayList<String>( Arrays.asList( cursor.getColumnNames() ) );
    	
		StickerSet typedEntity = (StickerSet)entity;
    
	        			
		    	// Any non-zero stored value reads as true.
		    	typedEntity.isOwned = cursor.getInt(columnsOrdered.indexOf("isOwned")) != 0;
	        			
		    	typedEntity.stickerSetName = cursor.getString(columnsOrdered.indexOf("stickerSetName"));
	        			
		    	typedEntity.cost = cursor.getInt(columnsOrdered.indexOf("cost"));
	        			
		    	typedEntity.sortPosition = cursor.getInt(columnsOrdered.indexOf("sortPosition"));
	        			
		    	typedEntity.stickerSetId = cursor.getInt(columnsOrdered.indexOf("stickerSetId"));
	        			
		    	typedEntity.isVisibleOnPanel = cursor.getInt(columnsOrdered.indexOf("isVisibleOnPanel")) != 0;
	        			
		    	typedEntity.isNew = cursor.getInt(columnsOrdered.indexOf("isNew")) != 0;
	        			
	}
	
	public void fillContentValues(Model entity, ContentValues contentValues) {
		
		if(superModelFiller != null) {
    		superModelFiller.fillContentValues(entity, contentValues);
    	}

		StickerSet typedEntity = (StickerSet)entity;
    
		contentValues.put("isOwned", typedEntity.isOwned);
	        			
		// A null name is written as an explicit SQL NULL, so the key is still present in the
		// values.
		if(typedEntity.stickerSetName != null) {
			contentValues.put("stickerSetName", typedEntity.stickerSetName.toString());
		} else {
			contentValues.putNull("stickerSetName");
		}
	        			
		contentValues.put("cost", typedEntity.cost);
	        			
		contentValues.put("sortPosition", typedEntity.sortPosition);
	        			
		contentValues.put("stickerSetId", typedEntity.stickerSetId);
	        			
		contentValues.put("isVisibleOnPanel", typedEntity.isVisibleOnPanel);
	        			
		contentValues.put("isNew", typedEntity.isNew);
	    
	}
	
	@Override
    public void bindStatement(Model entity, SQLiteStatement statement, Map<String, Integer> columns) {
		
		if(superModelFiller != null) {
    		superModelFiller.bindStatement(entity, statement, columns);
    	} 
			    		
		StickerSet typedEntity = (StickerSet)entity;
    
		// columns maps each column name to its 1-based bind index; every name used here must be a
		// key, since unboxing a missing entry throws NullPointerException.
		statement.bindLong(columns.get("isOwned"), typedEntity.isOwned ? 1 : 0);
	        			
		// For a null name nothing is bound, unlike fillContentValues, which puts an explicit NULL.
		if(typedEntity.stickerSetName != null) {
			statement.bindString(columns.get("stickerSetName"), typedEntity.stickerSetName.toString());
		}
	        			
		statement.bindLong(columns.get("cost"), typedEntity.cost);
	        			
		statement.bindLong(columns.get("sortPosition"), typedEntity.sortPosition);
	        			
		statement.bindLong(columns.get("stickerSetId"), typedEntity.stickerSetId);
	        			
		statement.bindLong(columns.get("isVisibleOnPanel"), typedEntity.isVisibleOnPanel ? 1 : 0);
	        			
		statement.bindLong(columns.get("isNew"), typedEntity.isNew ? 1 : 0);
	    
	}
	
}
