/*
 * Album row stored through ActiveAndroid and filled from server JSON, holding an in-memory list of
 * Photo objects. initPhotos merges incoming photos into that list by id and flags those no longer
 * present as outdated. saveAlbum then writes the album, deletes the outdated photos and saves new
 * ones, while initORMData reloads the list from the database.
 */
package ru.zendavex.data;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;
import com.activeandroid.sebbia.query.Delete;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.zendavex.data.user.OtherUser;
import ru.zendavex.data.user.User;

@Table(name = "album", id = "_id")
public class Album extends Model implements Serializable{
	@Column(name = "id")
	public int id;
	@Column(name = "cover_id")
	public int cover_id;
	@Column(name = "name")
	public String name;
	/**
	 * Not a column; it is filled by initPhotos or from Photo rows whose album column points here.
	 */
	public List<Photo> photos = new ArrayList<Photo>();
	public boolean outDated = false;
	@SuppressWarnings("unused")
	@Column(name = "intim")
	public int intim;
	@SuppressWarnings("unused")
	@Column(name = "cover")
	public String cover;
	@Column(name = "type")
	public int type;
	@Column(name = "isMain")
	public boolean isMain;
	@Column(name = "isSystem")
	public boolean isSystem;
	@Column(name = "locked")
	public int locked;
	@SuppressWarnings("unused")
	@Column(index = true, name = "user", onDelete = Column.ForeignKeyAction.CASCADE)
	public User user;
	@Column(index = true, name = "otherUser", onDelete = Column.ForeignKeyAction.CASCADE)
	public OtherUser otherUser;
	@SuppressWarnings("unused")
	@Column(name = "passCRC")
	public String passCRC;

	public Album() {
		super();
	}
	
	public Album(boolean isMain) {
		super();
		this.isMain = isMain;
		this.name = "Только Я";
	}
	
	public Album(boolean isSystem, int id) {
		super();
		this.isMain = false;
		this.isSystem = isSystem;
		this.id = id;
	}
	
	public void initORMData(){
		List<Photo> photoORM = getMany(Photo.class, "album");
		if(photoORM != null && photoORM.size() > 0){
			photos = photoORM;
		}
    }
	
	public boolean isLocked(){
		// Only the value 1 counts as locked; 0 or any other number does not.
		return locked == 1;
	}
	
	public void init(JSONObject json){
		id = json.optInt("id", 0);
		// name keeps its current value when the key is absent, while the other fields fall back to
		// fixed defaults such as cover_id -1.
		name = json.optString("name", name);
		intim = json.optInt("intim");
		locked = json.optInt("locked", 0);
		cover = json.optString("cover", "");
		cover_id = json.optInt("cover_id", -1);
		JSONArray array = json.optJSONArray("foto");
		if(array == null){
			array = json.optJSONArray("photos");
		}
		initPhotos(array);
	}
	
	public void initPhotos(JSONArray jsonArray){
		if(jsonArray == null){
			return;
		}
		// Marking every photo outdated first means those not matched below stay flagged; e.g.
		// existing ids 1 and 2 with JSON ids 2 and 3 leave 1 outdated, update 2 and append 3.
		for(Photo p : photos){
			p.outDated = true;
		}
		int len = jsonArray.length();
		for(int i = 0; i < len; i++){
			JSONObject json = jsonArray.optJSONObject(i);
			if(json != null){
				int id = json.optInt("id", 0);
				Photo photo = new Photo();
				boolean isContains = false;
				for(Photo p : photos){
					if(p.id == id){
						isContains = true;
						photo = p;
						break;
					}
				}
				if(!isContains){
					photos.add(photo);
				}
				photo.id = json.optInt("id");
				photo.intim = json.optInt("intim");
				photo.name = json.optString("name", "Фотография №" + i);
				photo.state = json.optInt("state", 0);
				photo.outDated = false;
				photo.setUrl(json.optString("url"));
			}
		}
	}

	public void saveAlbum(){
		// The album is saved first so it has a row id before new photos reference it; outdated
		// photos go into a separate list so removal does not disturb the loop over photos.
		this.save();
		ArrayList<Photo> temp = new ArrayList<Photo>();
		for(Photo p : photos){
			if(p.outDated){
				temp.add(p);
			}
		}
		for(Photo p : temp){
			new Delete().from(Photo.class).where("_id = ?", p.getId()).execute();
			photos.remove(p);
		}
		for(Photo p : photos){
			// Only photos without a row id are saved here; already stored ones are not written
			// again.
			if(p.getId() == null){
				p.album = this;
				p.save();
			}
		}
	}
	
	public Photo getPhotoById(int photoId){
		for(Photo p : photos){
			if(p.id == photoId){
				return p;
			}
		}
		return null;
	}
	
	public void deletePhotoById(int photoId){
		int index = -1;
		for (int i = 0; i < photos.size(); i++) {
			if(photos.get(i).id == photoId){
				index = i;
				break;
			}
		}
		if(index >= 0){
			photos.remove(index);
			// A main album keeps its cover; otherwise removing the cover photo resets cover_id and
			// cover to the same defaults init uses.
			if(!isMain && photoId == cover_id){
				cover_id = -1;
				cover = "";
			}
		}
	}
	
	
}
