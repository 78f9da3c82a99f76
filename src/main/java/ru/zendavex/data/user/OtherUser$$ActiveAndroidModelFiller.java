/*
 * Maps OtherUser's twenty-two persisted columns between the entity and SQLite for the
 * ActiveAndroid ORM, in three directions: cursor to fields, fields to ContentValues, and fields to
 * a prepared statement's bind slots. Each method first hands the entity to superModelFiller when
 * one is set, so columns declared by the parent model are handled before these. Fields without a
 * column annotation, namely newmessage, blockMsg, blockCode, profilePreloaded and liveStreamData,
 * are never read or written here, so a load leaves whatever values the entity already held.
 * Booleans go out as 1 or 0 and come back as true for any non-zero value.
 */
package ru.zendavex.data.user;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.internal.ModelFiller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class OtherUser$$ActiveAndroidModelFiller extends ModelFiller {
	
	public void loadFromCursor(Model entity, Cursor cursor) {
		
		// The parent filler gets the same cursor and finds its own columns by name.
		if(superModelFiller != null) {
    		superModelFiller.loadFromCursor(entity, cursor);
    	}
    	
    	// Lookup by name makes the query's column order irrelevant; a name absent from the cursor
    	// gives index -1.
    	List<String> columnsOrdered = new ArrayList<String>( Arrays.asList( cursor.getColumnNames() ) );
    	
		OtherUser typedEntity = (OtherUser)entity;
    
	        			
		    	typedEntity.lastMessageType = cursor.getInt(columnsOrdered.indexOf("lastMessageType"));
	        			
		    	// Any non-zero stored integer reads as true, matching the 1 that bindStatement
		    	// writes for true.
		    	typedEntity.isFakeUser = cursor.getInt(columnsOrdered.indexOf("isFakeUser")) != 0;
	        			
		    	typedEntity.photoNum = cursor.getInt(columnsOrdered.indexOf("photoNum"));
	        			
		    	typedEntity.outMessageCount = cursor.getInt(columnsOrdered.indexOf("outMessageCount"));
	        			
		    	typedEntity.folderID = cursor.getInt(columnsOrdered.indexOf("folderID"));
	        			
		    	typedEntity.adSupported = cursor.getInt(columnsOrdered.indexOf("adSupported")) != 0;
	        			
		    	// deleted is an int column separate from the boolean isDeleted;
		    	// OtherUser.isDeleted() tests this int against 1.
		    	typedEntity.deleted = cursor.getInt(columnsOrdered.indexOf("deleted"));
	        			
		    	typedEntity.familiar = cursor.getInt(columnsOrdered.indexOf("familiar"));
	        			
		    	typedEntity.isService = cursor.getInt(columnsOrdered.indexOf("isService")) != 0;
	        			
		    	typedEntity.usrLike = cursor.getInt(columnsOrdered.indexOf("usrLike"));
	        			
		    	typedEntity.isAnonymousUser = cursor.getInt(columnsOrdered.indexOf("isAnonymousUser")) != 0;
	        			
		    	typedEntity.fakeType = cursor.getInt(columnsOrdered.indexOf("fakeType"));
	        			
		    	typedEntity.ownLike = cursor.getInt(columnsOrdered.indexOf("ownLike"));
	        			
		    	// lastMessage defaults to "" in OtherUser, but a load replaces it with whatever
		    	// the cursor returns for the column.
		    	typedEntity.customStringAttribute = cursor.getString(columnsOrdered.indexOf("customStringAttribute"));
	        			
		    	// lastMessageTime is the only long column, so it is read with getLong and keeps
		    	// values beyond int range.
		    	typedEntity.lastMessageTime = cursor.getLong(columnsOrdered.indexOf("lastMessageTime"));
	        			
		    	typedEntity.lastMessage = cursor.getString(columnsOrdered.indexOf("lastMessage"));
	        			
		    	typedEntity.isBlocked = cursor.getInt(columnsOrdered.indexOf("isBlocked")) != 0;
	        			
		    	typedEntity.inMessageCount = cursor.getInt(columnsOrdered.indexOf("inMessageCount"));
	        			
		    	typedEntity.online = cursor.getInt(columnsOrdered.indexOf("online")) != 0;
	        			
		    	typedEntity.isFavourite = cursor.getInt(columnsOrdered.indexOf("isFavourite")) != 0;
	        			
		    	typedEntity.isDeleted = cursor.getInt(columnsOrdered.indexOf("isDeleted")) != 0;
	        			
		    	typedEntity.track = cursor.getString(columnsOrdered.indexOf("track"));
	        			
	}
	
	public void fillContentValues(Model entity, ContentValues contentValues) {
		
		if(superModelFiller != null) {
    		superModelFiller.fillContentValues(entity, contentValues);
    	}

		OtherUser typedEntity = (OtherUser)entity;
    
		contentValues.put("lastMessageType", typedEntity.lastMessageType);
	        			
		// Booleans are put as Boolean objects, which SQLite stores as 1 or 0.
		contentValues.put("isFakeUser", typedEntity.isFakeUser);
	        			
		contentValues.put("photoNum", typedEntity.photoNum);
	        			
		contentValues.put("outMessageCount", typedEntity.outMessageCount);
	        			
		contentValues.put("folderID", typedEntity.folderID);
	        			
		contentValues.put("adSupported", typedEntity.adSupported);
	        			
		contentValues.put("deleted", typedEntity.deleted);
	        			
		contentValues.put("familiar", typedEntity.familiar);
	        			
		contentValues.put("isService", typedEntity.isService);
	        			
		contentValues.put("usrLike", typedEntity.usrLike);
	        			
		contentValues.put("isAnonymousUser", typedEntity.isAnonymousUser);
	        			
		contentValues.put("fakeType", typedEntity.fakeType);
	        			
		contentValues.put("ownLike", typedEntity.ownLike);
	        			
		// Null strings become explicit SQL NULL, so each key is always present in the values.
		if(typedEntity.customStringAttribute != null) {
			contentValues.put("customStringAttribute", typedEntity.customStringAttribute.toString());
		} else {
			contentValues.putNull("customStringAttribute");
		}
	        			
		// Put as a long, matching the getLong read in loadFromCursor.
		contentValues.put("lastMessageTime", typedEntity.lastMessageTime);
	        			
		if(typedEntity.lastMessage != null) {
			contentValues.put("lastMessage", typedEntity.lastMessage.toString());
		} else {
			contentValues.putNull("lastMessage");
		}
	        			
		contentValues.put("isBlocked", typedEntity.isBlocked);
	        			
		contentValues.put("inMessageCount", typedEntity.inMessageCount);
	        			
		contentValues.put("online", typedEntity.online);
	        			
		contentValues.put("isFavourite", typedEntity.isFavourite);
	        			
		contentValues.put("isDeleted", typedEntity.isDeleted);
	        			
		if(typedEntity.track != null) {
			contentValues.put("track", typedEntity.track.toString());
		} else {
			contentValues.putNull("track");
		}
	    
	}
	
	@Override
    public void bindStatement(Model entity, SQLiteStatement statement, Map<String, Integer> columns) {
		
		// The parent binds its own columns first, using the same name-to-index map.
		if(superModelFiller != null) {
    		superModelFiller.bindStatement(entity, statement, columns);
    	} 
			    		
		OtherUser typedEntity = (OtherUser)entity;
    
		// columns maps each column name to its 1-based bind index; every name used here must be a
		// key, since unboxing a missing entry throws NullPointerException.
		statement.bindLong(columns.get("lastMessageType"), typedEntity.lastMessageType);
	        			
		// Booleans are bound as 1 or 0.
		statement.bindLong(columns.get("isFakeUser"), typedEntity.isFakeUser ? 1 : 0);
	        			
		statement.bindLong(columns.get("photoNum"), typedEntity.photoNum);
	        			
		statement.bindLong(columns.get("outMessageCount"), typedEntity.outMessageCount);
	        			
		statement.bindLong(columns.get("folderID"), typedEntity.folderID);
	        			
		statement.bindLong(columns.get("adSupported"), typedEntity.adSupported ? 1 : 0);
	        			
		statement.bindLong(columns.get("deleted"), typedEntity.deleted);
	        			
		statement.bindLong(columns.get("familiar"), typedEntity.familiar);
	        			
		statement.bindLong(columns.get("isService"), typedEntity.isService ? 1 : 0);
	        			
		statement.bindLong(columns.get("usrLike"), typedEntity.usrLike);
	        			
		statement.bindLong(columns.get("isAnonymousUser"), typedEntity.isAnonymousUser ? 1 : 0);
	        			
		statement.bindLong(columns.get("fakeType"), typedEntity.fakeType);
	        			
		statement.bindLong(columns.get("ownLike"), typedEntity.ownLike);
	        			
		// For a null string nothing is bound, unlike fillContentValues, which puts an explicit
		// NULL.
		if(typedEntity.customStringAttribute != null) {
			statement.bindString(columns.get("customStringAttribute"), typedEntity.customStringAttribute.toString());
		}
	        			
		statement.bindLong(columns.get("lastMessageTime"), typedEntity.lastMessageTime);
	        			
		if(typedEntity.lastMessage != null) {
			statement.bindString(columns.get("lastMessage"), typedEntity.lastMessage.toString());
		}
	        			
		statement.bindLong(columns.get("isBlocked"), typedEntity.isBlocked ? 1 : 0);
	        			
		statement.bindLong(columns.get("inMessageCount"), typedEntity.inMessageCount);
	        			
		statement.bindLong(columns.get("online"), typedEntity.online ? 1 : 0);
	        			
		statement.bindLong(columns.get("isFavourite"), typedEntity.isFavourite ? 1 : 0);
	        			
		statement.bindLong(columns.get("isDeleted"), typedEntity.isDeleted ? 1 : 0);
	        			
		// track follows the same rule: bound only when not null.
		if(typedEntity.track != null) {
			statement.bindString(columns.get("track"), typedEntity.track.toString());
		}
	        			
	}
	
}
